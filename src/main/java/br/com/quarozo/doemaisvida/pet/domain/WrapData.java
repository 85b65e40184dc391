/*
 * Carries one request's form values as plain strings and does no checking of its own. A screen
 * fills the fields it needs through the setters, and each HttpConnection* method reads back only
 * the fields of its own web-service function plus getUrl(). Fields nobody set stay null, or 0 for
 * the relative code. JSONfunctions also builds one just to pass a feed URL through getUrl().
 */
package br.com.quarozo.doemaisvida.pet.domain;

/**
 * The fields that the screens collect and the util.HttpConnection* classes post to the web
 * service.
 */
public class WrapData {
    /**
     * System property naming a server (e.g. http://127.0.0.1:8080). When it is set, getUrl() puts
     * it in place of the URL's scheme and host.
     */
    public static final String SERVIDOR = "doemaisvida.servidor";

    /**
     * Stored exactly as given to setUrl; only the getter applies the server override.
     */
    private String url;
    private String nome;
    private String sexo;
    private String id;
    private String date;
    private String cpf;
    /**
     * Posted as Email by HttpConnectionCancela, HttpConnectionEsqueci, HttpConnectionLogin and
     * HttpConnectionMail. In the mail request it identifies the participant, not the relative.
     */
    private String email;
    private String estado;
    private String cidade;
    private String numero;
    private String cep;
    private String logradouro;
    private String complemento;
    private String nomemae;
    /**
     * Posted as Senha by HttpConnectionLogin.
     */
    private String senha;
    private String novaSenha;
    private String bairro;
    /**
     * The Facebook id that HttpConnectionLer posts as IDFacebook.
     */
    private String paramface;
    /**
     * The reason HttpConnectionCancela posts as Motivo.
     */
    private String motivo;
    /**
     * This and the next two fields are the relative's data that HttpConnectionMail posts.
     */
    private String nomedoparente;
    private String emaildoparente;
    /**
     * An int, so it is 0 when never set. HttpConnectionMail sends it as decimal text, e.g. 3
     * becomes "3".
     */
    private int codigodoparente;

    public String getUrl() {
        // The property is read on every call, so setting or clearing it takes effect at once, even
        // for objects whose URL was set earlier.
        String servidor = System.getProperty(SERVIDOR);
        // With no property, or no URL, the stored value comes back unchanged, null included.
        if (servidor == null || url == null) {
            return url;
        }
        return url.replaceFirst("^[A-Za-z]+://[^/]+", servidor);
    }

    /**
     * Setting the URL does not resolve it; the override happens in getUrl.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getNomemae() {
        return nomemae;
    }

    public void setNomemae(String nomemae) {
        this.nomemae = nomemae;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getNovaSenha() {
        return novaSenha;
    }

    public void setNovaSenha(String novaSenha) {
        this.novaSenha = novaSenha;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getParamface() {
        return paramface;
    }

    public void setParamface(String paramface) {
        this.paramface = paramface;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public String getNomedoparente() {
        return nomedoparente;
    }

    public void setNomedoparente(String nomedoparente) {
        this.nomedoparente = nomedoparente;
    }

    public String getEmaildoparente() {
        return emaildoparente;
    }

    public void setEmaildoparente(String emaildoparente) {
        this.emaildoparente = emaildoparente;
    }

    public int getCodigodoparente() {
        return codigodoparente;
    }

    public void setCodigodoparente(int codigodoparente) {
        this.codigodoparente = codigodoparente;
    }
}
