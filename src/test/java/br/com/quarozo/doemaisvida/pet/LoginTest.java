/*
 * Drives LoginActivity under Robolectric against the test server of ComServidor, covering login by
 * e-mail and password, the forgotten-password dialog and Facebook sign-in. The tests tap the
 * activity's real buttons and judge the result by toasts, by the next started activity and by the
 * two preference files that the app writes, which prefs reopens through a separate Activity.
 */
package br.com.quarozo.doemaisvida.pet;

import static br.com.quarozo.doemaisvida.pet.CadastroTest.proxima;
import static br.com.quarozo.doemaisvida.pet.CadastroTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import br.com.quarozo.doemaisvida.pet.activities.LoginActivity;

import com.facebook.AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ComServidor {

    @Test
    public void loginCertoGuardaOParticipanteESenhaErradaEhRecusada() throws Exception {
        String id = cadastra("ana@exemplo.com.br", "segredo1", "529.982.247-25");
        // setup() runs create, start and resume, so the views and their listeners exist before any
        // tap.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        texto(login, R.id.edusername, "ana@exemplo.com.br");
        texto(login, R.id.edpassword, "errada");
        // The started-activity check follows the toast, so it sees the state after the refusal
        // came back.
        login.findViewById(R.id.buttonsignin).performClick();
        esperaToast("Senha ou usuário inválido ");
        assertNull(shadowOf(login).getNextStartedActivity());

        // The same activity is reused and only the password changes, so the username typed above
        // still applies.
        texto(login, R.id.edpassword, "segredo1");
        login.findViewById(R.id.buttonsignin).performClick();
        assertEquals(MainActivity.class.getName(), proxima(login).getComponent().getClassName());
        // Participant fields land in MyPREFERENCES while the login e-mail goes to MySIGNIN; the
        // CPF comes back in the masked form it was registered with.
        SharedPreferences prefs = prefs(LoginActivity.MyPREFERENCES);
        assertEquals(id, prefs.getString("ID", null));
        assertEquals("Feminino", prefs.getString("Sexo", null));
        assertEquals("529.982.247-25", prefs.getString("CPF", null));
        assertEquals("ana@exemplo.com.br", prefs(LoginActivity.MySIGNIN).getString("Email", null));
    }

    @Test
    public void esqueciASenhaMandaOEmailSoAQuemTemCadastro() throws Exception {
        cadastra("ana@exemplo.com.br", "segredo1", "529.982.247-25");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The unregistered address goes first, so the single mail counted below can only be the
        // one for the registered participant.
        pedeSenha(login, "ninguem@exemplo.com.br");
        esperaToast("Email inválido");
        pedeSenha(login, "ana@exemplo.com.br");
        esperaToast("Email enviado com sucesso");
        assertEquals(1, servidor.emails().size());
        assertEquals("ana@exemplo.com.br", servidor.emails().get(0).para);
    }

    @Test
    public void facebookConhecidoEntraEDesconhecidoLimpaAsPreferencias() throws Exception {
        // The login button signs in as the id in this system property, and the test expects the
        // server to know it and return its e-mail; system properties are process-wide, so the
        // value stays set after the test.
        System.setProperty("facebook.id", "1002003004");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_button).performClick();
        assertEquals(MainActivity.class.getName(), proxima(login).getComponent().getClassName());
        assertEquals("1002003004", prefs(LoginActivity.MyPREFERENCES).getString("Facebook", null));
        assertEquals("joana@exemplo.com.br", prefs(LoginActivity.MyPREFERENCES).getString("Email", null));

        // An id the server does not know must sign out of Facebook, empty both preference files
        // and start nothing; the toast text is polled because it arrives later.
        System.setProperty("facebook.id", "999");
        LoginActivity outro = Robolectric.buildActivity(LoginActivity.class).setup().get();
        outro.findViewById(R.id.login_button).performClick();
        espera(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Você não possui um cadastro no "));
        assertTrue(prefs(LoginActivity.MyPREFERENCES).getAll().isEmpty());
        assertTrue(prefs(LoginActivity.MySIGNIN).getAll().isEmpty());
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(shadowOf(outro).getNextStartedActivity());
    }

    /**
     * Relies on getLatestAlertDialog returning the dialog that the tap has just shown.
     */
    private static void pedeSenha(LoginActivity login, String email) {
        login.findViewById(R.id.esqueciminhasenha).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialogo.findViewById(R.id.edittext)).setText(email);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Any activity of the same app opens the same named files, so this reads what LoginActivity
     * wrote.
     */
    private static SharedPreferences prefs(String nome) {
        return Robolectric.setupActivity(android.app.Activity.class).getSharedPreferences(nome, Context.MODE_PRIVATE);
    }
}
