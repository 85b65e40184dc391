/*
 * Gives each Robolectric test its own StandInServer, plus helpers to register a participant and to
 * wait for background work. Before each test the server starts on port 0 and its URL is stored in
 * the system property named by WrapData.SERVIDOR. The facebook.id property and the current
 * Facebook access token are cleared at the same time. After each test the property is cleared and
 * the server is stopped. Subclasses call introVista or registrado to prepare shared preferences
 * before building activities. They then call espera, which drives the main looper until a
 * condition on the server or the views holds.
 */
package br.com.quarozo.doemaisvida.pet;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import br.com.quarozo.doemaisvida.pet.activities.IntroduceDoApp;
import br.com.quarozo.doemaisvida.pet.domain.WrapData;
import br.com.quarozo.doemaisvida.pet.util.HttpConnection;

import com.facebook.AccessToken;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Tests against the stand-in web service, started on a free port and named by the app's setting. */
public abstract class ComServidor {
    /**
     * A new server is made for each test. Subclasses read registered participants and sent e-mails
     * from it, and may stop it early, as DownloadsTest does.
     */
    protected StandInServer servidor;

    @Before
    public void iniciaServidor() throws Exception {
        // Port 0 asks for any free port, so the address is read back from the server instead of
        // being built here.
        servidor = new StandInServer(0, new File("stubs"));
        servidor.start();
        // Set before any activity is built in the test, because the web service address is taken
        // from this property.
        System.setProperty(WrapData.SERVIDOR, servidor.url());
        // Clearing the Facebook id and token stops one test's login state from carrying into the
        // next.
        System.clearProperty("facebook.id");
        AccessToken.setCurrentAccessToken(null);
    }

    @After
    public void paraServidor() {
        // Cleared before stopping, so no later test sees the address of a stopped server.
        System.clearProperty(WrapData.SERVIDOR);
        servidor.stop();
    }

    /** The intro was seen: MainActivity opens straight on its screen. */
    protected static void introVista() {
        // commit writes synchronously, so a MainActivity built right after this call already reads
        // the token.
        RuntimeEnvironment.getApplication().getSharedPreferences(IntroduceDoApp.TOKEN, Context.MODE_PRIVATE)
                .edit().putString("Token", "1").commit();
    }

    /** Runs the main looper until the app's background work makes the condition true. */
    protected static void espera(Callable<Boolean> condicao) throws Exception {
        // Deadline of ten seconds. Each round drains the queued main-looper tasks, then checks the
        // condition, then sleeps 20 ms so background threads can progress.
        long fim = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.call()) {
                return;
            }
            if (System.currentTimeMillis() > fim) {
                // fail throws AssertionError, which is what ends the loop on timeout.
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    protected static void esperaToast(final String texto) throws Exception {
        // The expected text is the receiver, so a null latest toast reads as false instead of
        // throwing.
        espera(() -> texto.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Registers a participant through the app's own HttpConnection, as registration does; returns its ID. */
    protected String cadastra(String email, String senha, String cpf) throws Exception {
        WrapData wd = new WrapData();
        wd.setUrl("http://cadastro.example/site/webservice/restcadastro.php");
        wd.setNome("Ana Souza");
        // The leading spaces are sent as given, matching the Sexo value that registrado stores in
        // MyPrefs.
        wd.setSexo("  Feminino");
        wd.setDate("01/02/1990");
        wd.setCpf(cpf);
        wd.setNomemae("Rita Souza");
        wd.setEmail(email);
        wd.setEstado(" SP");
        wd.setCidade("Campinas");
        wd.setSenha(senha);
        // The reply body is parsed as JSON and its ID field is returned. getString throws
        // JSONException if the reply has no ID.
        return new JSONObject(HttpConnection.getSetDataWeb(wd)).getString("ID");
    }

    /** A participant registered, with MyPrefs as registration leaves them. */
    protected SharedPreferences registrado() throws Exception {
        String id = cadastra("ana@exemplo.com.br", "segredo1", "529.982.247-25");
        // Confirms the server holds the record before any preferences are written.
        assertNotNull(servidor.participante("ana@exemplo.com.br"));
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The stored ID comes from the server reply, so later requests made with it match the
        // registered record.
        prefs.edit().putString("ID", id).putString("Email", "ana@exemplo.com.br").putString("Nome", "Ana Souza")
                .putString("Sexo", "  Feminino").putString("Senha", "segredo1").commit();
        return prefs;
    }
}
