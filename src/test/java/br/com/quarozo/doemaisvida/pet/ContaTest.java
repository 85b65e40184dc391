/*
 * Exercises the account screens against the local server: login through LoginActivity, password
 * change through ConfirmaSenha, and leaving the program through DeixarActivity. The first test
 * registers directly through cadastra and logs in. It then changes the password twice and checks
 * both the server record and a final login with the last password. The other tests start from the
 * preferences that registrado writes, and read the server record back through participante to see
 * what the app sent.
 */
package br.com.quarozo.doemaisvida.pet;

import static br.com.quarozo.doemaisvida.pet.CadastroTest.proxima;
import static br.com.quarozo.doemaisvida.pet.CadastroTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.quarozo.doemaisvida.pet.activities.ConfirmaSenha;
import br.com.quarozo.doemaisvida.pet.activities.DeixarActivity;
import br.com.quarozo.doemaisvida.pet.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContaTest extends ComServidor {

    @Test
    public void trocaDeSenhaDuasVezesAposOLoginValeNoProximoLogin() throws Exception {
        // The test does not write MyPrefs here; the login is the only step before the password
        // changes.
        cadastra("ana@exemplo.com.br", "segredo1", "529.982.247-25");
        entra("segredo1");
        trocaSenha("nova-senha");
        // The second change only succeeds if the password stored after the first change is taken
        // as the current one.
        trocaSenha("outra-senha");
        assertEquals("outra-senha", servidor.participante("ana@exemplo.com.br").get("Senha"));
        entra("outra-senha");
    }

    private static void entra(String senha) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        texto(login, R.id.edusername, "ana@exemplo.com.br");
        texto(login, R.id.edpassword, senha);
        login.findViewById(R.id.buttonsignin).performClick();
        // A refused login would not start MainActivity, so this assertion is the login check.
        assertEquals(MainActivity.class.getName(), proxima(login).getComponent().getClassName());
    }

    /** ConfirmaSenha keeps the new password in MyPrefs once the web service takes it. */
    private static void trocaSenha(final String nova) throws Exception {
        ConfirmaSenha senha = Robolectric.buildActivity(ConfirmaSenha.class).setup().get();
        texto(senha, R.id.edsenha, nova);
        texto(senha, R.id.edconfirsenha, nova);
        senha.findViewById(R.id.botaoconfirma).performClick();
        final SharedPreferences prefs = senha.getSharedPreferences(LoginActivity.MyPREFERENCES, Context.MODE_PRIVATE);
        // Polls MyPrefs because the reply arrives on a background thread. The toast is checked
        // only once the new password is stored.
        espera(() -> nova.equals(prefs.getString("Senha", null)));
        assertEquals("Form enviado com sucesso!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmacaoDiferenteNaoEnviaESenhaAtualErradaFalha() throws Exception {
        SharedPreferences prefs = registrado();
        ConfirmaSenha senha = Robolectric.buildActivity(ConfirmaSenha.class).setup().get();
        texto(senha, R.id.edsenha, "nova-senha");
        // The confirmation differs by one letter, so the screen rejects it with a toast.
        texto(senha, R.id.edconfirsenha, "nova-senhs");
        senha.findViewById(R.id.botaoconfirma).performClick();
        // Checked right after the click, without espera, so the refusal happens synchronously.
        assertEquals("Senha não confere", ShadowToast.getTextOfLatestToast());

        // A wrong current password in MyPrefs makes the server answer FAIL and keep the registered
        // password.
        prefs.edit().putString("Senha", "outra").commit();
        texto(senha, R.id.edconfirsenha, "nova-senha");
        senha.findViewById(R.id.botaoconfirma).performClick();
        esperaToast("FAIL!");
        assertEquals("segredo1", servidor.participante("ana@exemplo.com.br").get("Senha"));
    }

    @Test
    public void deixarOProgramaTiraOParticipante() throws Exception {
        SharedPreferences prefs = registrado();
        DeixarActivity deixar = Robolectric.buildActivity(DeixarActivity.class).setup().get();
        texto(deixar, R.id.motivo, "Mudei de ideia");
        // Leaving returns to MainActivity and clears MyPrefs before the server answers. The toast
        // and the removal of the record come later, hence esperaToast.
        deixar.findViewById(R.id.botaocancelar).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(deixar).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs.getAll().isEmpty());
        esperaToast("Obrigado por participar");
        // participante returns null once the record is gone.
        assertEquals(null, servidor.participante("ana@exemplo.com.br"));
    }
}
