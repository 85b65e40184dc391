/*
 * Drives the registration screens under Robolectric. preenche builds a CadastroActivity with every
 * field filled in validly, and each test changes what it needs and clicks send. proxima waits for
 * the next started activity, and servidor.participante reads back what the web service stored. The
 * tests cover the path outside RJ straight to ParabensActivity and the RJ path through
 * CartaoUsuario with an address, without one and with the server stopped. They also cover field
 * validation, the date and CPF masks, the Validator rules and the URL override of WrapData.
 */
package br.com.quarozo.doemaisvida.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.quarozo.doemaisvida.pet.activities.CadastroActivity;
import br.com.quarozo.doemaisvida.pet.activities.CartaoUsuario;
import br.com.quarozo.doemaisvida.pet.activities.ParabensActivity;
import br.com.quarozo.doemaisvida.pet.activities.TermosdeUso;
import br.com.quarozo.doemaisvida.pet.domain.Validator;
import br.com.quarozo.doemaisvida.pet.domain.WrapData;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CadastroTest extends ComServidor {
    /**
     * Positions in the state spinner that the assertions read as SP and RJ. They break if the
     * order of the state list changes.
     */
    private static final int SP = 25;
    private static final int RJ = 18;

    @Test
    public void cadastroForaDoRjVaiParaParabensEEmailRepetidoEhRecusado() throws Exception {
        // Outside RJ the city is the typed text, so the send goes straight to ParabensActivity.
        final CadastroActivity cadastro = preenche(SP, "52998224725", "ana@exemplo.com.br");
        cadastro.findViewById(R.id.botaoenviarformulario).performClick();
        // proxima waits until an activity has been started, so the check does not run ahead of the
        // send.
        assertEquals(ParabensActivity.class.getName(), proxima(cadastro).getComponent().getClassName());
        Map<String, String> participante = servidor.participante("ana@exemplo.com.br");
        assertEquals("M", participante.get("Sexo"));
        assertEquals("SP", participante.get("SiglaDaUF"));
        assertEquals("Campinas", participante.get("Municipio"));
        // The CPF was typed bare, and the field mask turned 52998224725 into 529.982.247-25 before
        // it was posted.
        assertEquals("529.982.247-25", participante.get("CPF"));
        // The state is saved with the leading space it has in the spinner item.
        assertEquals(" SP", cadastro.getSharedPreferences(CadastroActivity.MyPREFERENCES, Context.MODE_PRIVATE)
                .getString("Estados", null));
        assertEquals("ana@exemplo.com.br", cadastro.getSharedPreferences(CadastroActivity.MySIGNIN, Context.MODE_PRIVATE)
                .getString("Email", null));

        // Same e-mail with another valid CPF: the service refuses it, the toast shows and no
        // screen starts.
        final CadastroActivity denovo = preenche(SP, "11144477735", "ana@exemplo.com.br");
        denovo.findViewById(R.id.botaoenviarformulario).performClick();
        esperaToast("Já existe um cadastro com esse email");
        assertNull(shadowOf(denovo).getNextStartedActivity());

        // The first CPF, typed masked this time, with a new e-mail is also refused, and nothing is
        // stored under the new address.
        CadastroActivity mesmoCpf = preenche(SP, "529.982.247-25", "outra@exemplo.com.br");
        mesmoCpf.findViewById(R.id.botaoenviarformulario).performClick();
        esperaToast("Já existe um cadastro com esse CPF");
        assertNull(servidor.participante("outra@exemplo.com.br"));
    }

    @Test
    public void configuracaoTrocaSoEsquemaEHostDaUrl() {
        WrapData wd = new WrapData();
        wd.setUrl("https://api.example/site/webservice/restcadastro.php");
        // This holds only while the SERVIDOR property equals servidor.url().
        assertEquals(servidor.url() + "/site/webservice/restcadastro.php", wd.getUrl());
        // Cleared on an object whose URL is already set: the next read shows the stored URL again.
        System.clearProperty(WrapData.SERVIDOR);
        assertEquals("https://api.example/site/webservice/restcadastro.php", wd.getUrl());
    }

    @Test
    public void cadastroNoRjPassaPeloCartaoDoDoador() throws Exception {
        // In RJ the city comes from the city spinner. Position 48 must be Niterói, which is
        // checked below.
        CadastroActivity cadastro = preenche(RJ, "52998224725", "bia@exemplo.com.br");
        ((Spinner) cadastro.findViewById(R.id.edmunicipio)).setSelection(48);
        cadastro.findViewById(R.id.botaoenviarformulario).performClick();
        Intent cartao = shadowOf(cadastro).getNextStartedActivity();
        assertEquals(CartaoUsuario.class.getName(), cartao.getComponent().getClassName());

        // The started intent is replayed into a new CartaoUsuario, and setup() runs it through
        // create, start and resume.
        CartaoUsuario activity = Robolectric.buildActivity(CartaoUsuario.class, cartao).setup().get();
        // The CEP is stored as typed, with no mask, as the assertion below shows.
        texto(activity, R.id.edcep, "24020000");
        texto(activity, R.id.enderecodoindiciduo, "Rua da Praia");
        texto(activity, R.id.ednumero, "10");
        texto(activity, R.id.edbairoo, "Centro");
        activity.findViewById(R.id.btnok).performClick();
        assertEquals(ParabensActivity.class.getName(), proxima(activity).getComponent().getClassName());
        Map<String, String> participante = servidor.participante("bia@exemplo.com.br");
        assertEquals("Niterói", participante.get("Municipio"));
        assertEquals("Rua da Praia", participante.get("Logradouro"));
        assertEquals("24020000", participante.get("CEP"));

        // no answer from the web service: the progress dialog closes and says so
        servidor.stop();
        // A second card screen built from the same intent, now with the server stopped.
        CartaoUsuario semServidor = Robolectric.buildActivity(CartaoUsuario.class, cartao).setup().get();
        semServidor.findViewById(R.id.btnok).performClick();
        // Taken right after the click, while the progress dialog is the latest one, before the
        // toast is waited for.
        Dialog progresso = ShadowDialog.getLatestDialog();
        esperaToast("Erro na comunicação com o servidor");
        assertFalse(progresso.isShowing());
    }

    @Test
    public void pularCadastraSemEndereco() throws Exception {
        // City position 1 differs from the 48 above, and "pular" still registers the participant,
        // only with an empty CEP.
        CadastroActivity cadastro = preenche(RJ, "52998224725", "caio@exemplo.com.br");
        ((Spinner) cadastro.findViewById(R.id.edmunicipio)).setSelection(1);
        cadastro.findViewById(R.id.botaoenviarformulario).performClick();

        CartaoUsuario activity = Robolectric.buildActivity(CartaoUsuario.class,
                shadowOf(cadastro).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.btnpular).performClick();
        assertEquals(ParabensActivity.class.getName(), proxima(activity).getComponent().getClassName());
        assertEquals("", servidor.participante("caio@exemplo.com.br").get("CEP"));
    }

    @Test
    public void validacaoMarcaOsCamposErradosENadaEnvia() throws Exception {
        // The CPF differs from 529.982.247-25 only in its last check digit, and the e-mail has no
        // dot after the @.
        CadastroActivity cadastro = preenche(SP, "52998224724", "ana@exemplo");
        cadastro.findViewById(R.id.botaoenviarformulario).performClick();
        assertEquals("CPF inválido", erro(cadastro, R.id.edcpf));
        assertEquals("Email inválido", erro(cadastro, R.id.edemail));
        // "12031985" is masked to 12/03/1985, which passes validaData, so the date field shows no
        // error.
        assertNull(erro(cadastro, R.id.edniver));
        naoEnviou(cadastro, "ana@exemplo");

        CadastroActivity confirmacao = preenche(SP, "52998224725", "ana@exemplo.com.br");
        // Confirmation differs from "segredo1", so send shows a toast instead of posting.
        texto(confirmacao, R.id.edconfirmasenha, "segredo2");
        confirmacao.findViewById(R.id.botaoenviarformulario).performClick();
        assertEquals("Senha não confere", ShadowToast.getTextOfLatestToast());
        naoEnviou(confirmacao, "ana@exemplo.com.br");

        // RJ: the city, the terms, the name and the sex, before the card form opens
        CadastroActivity rj = preenche(RJ, "52998224725", "ana@exemplo.com.br");
        rj.findViewById(R.id.botaoenviarformulario).performClick();
        // The city spinner is still at its initial item, so this check comes before the terms
        // check.
        assertEquals("Você deve escolher uma cidade.", ShadowToast.getTextOfLatestToast());
        ((Spinner) rj.findViewById(R.id.edmunicipio)).setSelection(2);
        ((CheckBox) rj.findViewById(R.id.checkbox)).setChecked(false);
        rj.findViewById(R.id.botaoenviarformulario).performClick();
        // With the terms unchecked, no screen starts even though a city was picked.
        assertEquals("Você deve aceitar o termo de uso", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(rj).getNextStartedActivity());
        ((CheckBox) rj.findViewById(R.id.checkbox)).setChecked(true);
        // An empty name marks the field with an error and opens nothing.
        texto(rj, R.id.ednome, "");
        rj.findViewById(R.id.botaoenviarformulario).performClick();
        assertEquals("Preencha o campo nome", erro(rj, R.id.ednome));
        assertNull(shadowOf(rj).getNextStartedActivity());
        texto(rj, R.id.ednome, "Ana Souza");
        ((Spinner) rj.findViewById(R.id.spinnersexo)).setSelection(0);
        // Position 0 of the sex spinner, which preenche avoids by choosing 1: send still starts
        // nothing.
        rj.findViewById(R.id.botaoenviarformulario).performClick();
        assertNull(shadowOf(rj).getNextStartedActivity());

        // The terms link works with the form still unsent.
        rj.findViewById(R.id.termosdeuso).performClick();
        assertEquals(TermosdeUso.class.getName(), shadowOf(rj).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mascarasDeDataECpf() {
        CadastroActivity cadastro = Robolectric.buildActivity(CadastroActivity.class).setup().get();
        EditText data = (EditText) cadastro.findViewById(R.id.edniver);
        EditText cpf = (EditText) cadastro.findViewById(R.id.edcpf);
        // With the date mask, "1203" fills four '#' places and writes the first '/'. The second
        // '/' appears only once a fifth digit follows.
        data.setText("1203");
        assertEquals("12/03", data.getText().toString());
        // The text becomes "12/0319851", whose nine digits overflow the eight '#' places, so the
        // last digit is dropped.
        data.append("19851");
        assertEquals("12/03/1985", data.getText().toString());
        // Separators appear only before a digit, so seven digits end in "2", not in a trailing '.'
        // or '-'.
        cpf.setText("5299822");
        assertEquals("529.982.2", cpf.getText().toString());
        cpf.setText("529.98");
        assertEquals("529.98", cpf.getText().toString());
        // unmask drops the 'a' before the digits are laid out, giving the full masked CPF.
        cpf.setText("529a98224725");
        assertEquals("529.982.247-25", cpf.getText().toString());
    }

    @Test
    public void regrasDoValidator() {
        // Check digits of 529982247 with weights 10 down to 2: the sum is 295, 295 % 11 = 9, and
        // 11 - 9 = 2. With weights 11 down to 2 over ten digits: the sum is 347, 347 % 11 = 6, and
        // 11 - 6 = 5. That gives 529.982.247-25.
        assertTrue(Validator.validateCPF("529.982.247-25"));
        assertTrue(Validator.validateCPF("11144477735"));
        // Check digits swapped, so both comparisons fail.
        assertFalse(Validator.validateCPF("529.982.247-52"));
        // Only the first check digit is wrong, and that alone rejects it.
        assertFalse(Validator.validateCPF("11144477745"));
        // Eleven equal digits are refused before the check digits are computed.
        assertFalse(Validator.validateCPF("111.111.111-11"));
        // Ten digits fail the length test.
        assertFalse(Validator.validateCPF("5299822472"));
        assertTrue(Validator.validateEmail("ana.souza@exemplo.com.br"));
        // The domain needs at least one dot-separated part after the first label.
        assertFalse(Validator.validateEmail("ana@exemplo"));
        assertFalse(Validator.validateEmail("ana exemplo.com"));
        assertTrue(Validator.validaData("12/03/1985"));
        // A two-digit year does not match dd/mm/yyyy.
        assertFalse(Validator.validaData("12/03/85"));
        // Blanks alone are trimmed to nothing and count as empty.
        assertFalse(Validator.validaNome("  "));
        assertFalse(Validator.validacidade(" CIDADE"));
        assertTrue(Validator.validacidade("Niterói"));
        assertFalse(Validator.validaestado("   ESTADO"));
        // Any text but the exact header passes, leading space included.
        assertTrue(Validator.validaestado(" RJ"));
    }

    /** The registration form filled in right, in the state at that position. */
    static CadastroActivity preenche(int estado, String cpf, String email) {
        // Only builds and fills the form; callers click send themselves.
        CadastroActivity cadastro = Robolectric.buildActivity(CadastroActivity.class).setup().get();
        texto(cadastro, R.id.ednome, "Ana Souza");
        ((Spinner) cadastro.findViewById(R.id.spinnersexo)).setSelection(1);
        // Typed without slashes, so the field's mask inserts them.
        texto(cadastro, R.id.edniver, "12031985");
        texto(cadastro, R.id.edcpf, cpf);
        texto(cadastro, R.id.minhamamae, "Rita Souza");
        texto(cadastro, R.id.edemail, email);
        ((Spinner) cadastro.findViewById(R.id.spinnerestado)).setSelection(estado);
        // The typed city; the assertions show it stored as Municipio for SP.
        texto(cadastro, R.id.estadoscampo, "Campinas");
        texto(cadastro, R.id.password, "segredo1");
        texto(cadastro, R.id.edconfirmasenha, "segredo1");
        ((CheckBox) cadastro.findViewById(R.id.checkbox)).setChecked(true);
        return cadastro;
    }

    /** The form was only checked here: once its fields take input again, nothing reached the web service. */
    private void naoEnviou(final CadastroActivity cadastro, String email) throws Exception {
        // Asserting before the name field is enabled again could run ahead of a send that is still
        // in progress, and pass wrongly.
        espera(() -> cadastro.findViewById(R.id.ednome).isEnabled());
        assertNull(servidor.participante(email));
        assertNull(shadowOf(cadastro).getNextStartedActivity());
    }

    static void texto(Activity activity, int id, String texto) {
        ((TextView) activity.findViewById(id)).setText(texto);
    }

    private static String erro(Activity activity, int id) {
        // getError is null when no error was set, and it is returned as null so that assertNull
        // can check it.
        CharSequence erro = ((TextView) activity.findViewById(id)).getError();
        return erro == null ? null : erro.toString();
    }

    static Intent proxima(final Activity activity) throws Exception {
        // peek leaves the intent queued, and get then takes it, so the next call on the same
        // activity sees only a later start.
        espera(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
