package br.com.quarozo.doemaisvida.pet.domain;

import java.util.regex.Pattern;

/**
 * Checks on the form fields of the registration and invite screens. Each method answers whether
 * the value may be sent.
 */
public class Validator {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern DATA = Pattern.compile("^\\d{2}/\\d{2}/\\d{4}$");

    /**
     * A CPF has eleven digits, masked (000.000.000-00) or not; the last two are the check digits
     * of the first nine. Eleven equal digits pass the check digits but are no CPF.
     */
    public static boolean validateCPF(String cpf) {
        String digitos = cpf.replaceAll("[.\\-\\s]", "");
        if (!digitos.matches("\\d{11}") || digitos.matches("(\\d)\\1{10}")) {
            return false;
        }
        return digitoVerificador(digitos, 9) == digitos.charAt(9) - '0'
                && digitoVerificador(digitos, 10) == digitos.charAt(10) - '0';
    }

    /** The check digit that follows the first n digits. */
    private static int digitoVerificador(String digitos, int n) {
        int soma = 0;
        for (int i = 0; i < n; i++) {
            soma += (digitos.charAt(i) - '0') * (n + 1 - i);
        }
        int resto = 11 - soma % 11;
        return resto > 9 ? 0 : resto;
    }

    public static boolean validateEmail(String email) {
        return EMAIL.matcher(email.trim()).matches();
    }

    public static boolean validaNome(String nome) {
        return preenchido(nome);
    }

    public static boolean validaNomeMae(String nomeMae) {
        return preenchido(nomeMae);
    }

    public static boolean validaSenha(String senha) {
        return preenchido(senha);
    }

    /** Filled in as dd/mm/yyyy, the form that the date mask writes. */
    public static boolean validaData(String data) {
        return DATA.matcher(data).matches();
    }

    /** False for the header item " CIDADE" of the city list. */
    public static boolean validacidade(String cidade) {
        return !cidade.equals(" CIDADE");
    }

    /** False for the header item "   ESTADO" of the state list. */
    public static boolean validaestado(String estado) {
        return !estado.equals("   ESTADO");
    }

    /** The terms of use must be accepted. */
    public static boolean validaCheck(boolean aceito) {
        return aceito;
    }

    private static boolean preenchido(String valor) {
        return valor != null && valor.trim().length() > 0;
    }
}
