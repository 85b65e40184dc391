/*
 * Drives the invitation screen, both as ComuniqueFragment reached from MainActivity's toolbar menu
 * and as the separate ComuniqueActivity, against the local server. Tests that send first register
 * a participant. They then fill rows of name, e-mail and relation spinner, click send, and poll
 * with espera until the server has recorded the e-mails and the fields are cleared. Assertions
 * read the server's recorded e-mails, the latest toast and field errors. comunique opens the
 * screen and comTexto finds dialog buttons by their label.
 */
package br.com.quarozo.doemaisvida.pet;

import static br.com.quarozo.doemaisvida.pet.CadastroTest.proxima;
import static br.com.quarozo.doemaisvida.pet.CadastroTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.quarozo.doemaisvida.pet.activities.BalaoActivity;
import br.com.quarozo.doemaisvida.pet.activities.CadastroActivity;
import br.com.quarozo.doemaisvida.pet.activities.ComuniqueActivity;
import br.com.quarozo.doemaisvida.pet.activities.LoginActivity;
import br.com.quarozo.doemaisvida.pet.activities.ParabensActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ComuniqueTest extends ComServidor {

    @Test
    public void fragmentoSemLoginOfereceLoginOuCadastro() {
        // There is no registrado call, so MyPrefs holds no participant and the fragment shows a
        // dialog instead of the form.
        MainActivity main = comunique();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        // getNextStartedActivity removes the start it returns, so the second assertion sees only
        // the login start, and the dialog's buttons are still reachable after the first click.
        comTexto(dialogo.getWindow().getDecorView(), "Cadastrar").performClick();
        assertEquals(CadastroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        comTexto(dialogo.getWindow().getDecorView(), "Logar").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void enviarMandaOConviteDeCadaLinhaPreenchida() throws Exception {
        registrado();
        final MainActivity main = comunique();
        texto(main, R.id.ed_nomeDest, "Pedro Souza");
        texto(main, R.id.ed_email, "pedro@exemplo.com.br");
        ((Spinner) main.findViewById(R.id.spinner1)).setSelection(5);
        // Reveals the second row, which starts hidden.
        main.findViewById(R.id.circleButon).performClick();
        texto(main, R.id.ed_nomeDest2, "Lia Souza");
        texto(main, R.id.ed_email2, "lia@exemplo.com.br");
        ((Spinner) main.findViewById(R.id.spinner2)).setSelection(3);
        main.findViewById(R.id.botaoenviaremail).performClick();
        // Waits for both e-mails and for both e-mail fields to clear; the fields are cleared only
        // after the send completes.
        espera(() -> servidor.emails().size() == 2 && vazio(main, R.id.ed_email) && vazio(main, R.id.ed_email2));
        assertEquals("Email enviado com sucesso", ShadowToast.getTextOfLatestToast());
        // Keyed by recipient because the two sends may be recorded in either order.
        Map<String, String> convites = new HashMap<>();
        for (StandInServer.Email convite : servidor.emails()) {
            convites.put(convite.para, convite.texto);
        }
        assertTrue(convites.get("pedro@exemplo.com.br").startsWith("Olá, Pedro Souza. Ana Souza (parentesco 50)"));
        assertTrue(convites.get("lia@exemplo.com.br").startsWith("Olá, Lia Souza. Ana Souza (parentesco 30)"));
        assertTrue(vazio(main, R.id.ed_nomeDest) && vazio(main, R.id.ed_nomeDest2));
        // A successful send also resets each spinner to position 0.
        assertEquals(0, ((Spinner) main.findViewById(R.id.spinner1)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) main.findViewById(R.id.spinner2)).getSelectedItemPosition());

        // the header relation sends 0, not the relation of the last send
        texto(main, R.id.ed_nomeDest, "Rui Souza");
        texto(main, R.id.ed_email, "rui@exemplo.com.br");
        main.findViewById(R.id.botaoenviaremail).performClick();
        // Only the first row is filled this time, so exactly one more e-mail arrives, and index 2
        // is that one.
        espera(() -> servidor.emails().size() == 3);
        assertTrue(servidor.emails().get(2).texto.startsWith("Olá, Rui Souza. Ana Souza (parentesco 0)"));

        // an e-mail that the checks refuse is marked and not sent
        espera(() -> vazio(main, R.id.ed_email));
        // Typed only after the previous send has cleared the field, so that reset cannot erase
        // this input.
        texto(main, R.id.ed_nomeDest, "Rui Souza");
        texto(main, R.id.ed_email, "rui@exemplo");
        main.findViewById(R.id.botaoenviaremail).performClick();
        // The progress dialog opened by the click; once it closes, the address check has finished.
        final Dialog progresso = ShadowDialog.getLatestDialog();
        espera(() -> !progresso.isShowing());
        assertEquals("Email obrigatório", ((TextView) main.findViewById(R.id.ed_email)).getError().toString());
        // Still three, because the refused address never reached the server.
        assertEquals(3, servidor.emails().size());
    }

    @Test
    public void respostaQueChegaDepoisDeSairDoComuniqueAindaAvisa() throws Exception {
        registrado();
        MainActivity main = comunique();
        texto(main, R.id.ed_nomeDest, "Pedro Souza");
        texto(main, R.id.ed_email, "pedro@exemplo.com.br");
        synchronized (servidor) { // the web service answers once the user has gone to the home news
            main.findViewById(R.id.botaoenviaremail).performClick();
            ((Toolbar) main.findViewById(R.id.tb_main)).getMenu().performIdentifierAction(R.id.menu_home, 0);
            // Commits the switch to the home fragment at once, so the sending fragment is already
            // replaced when the block releases the server's monitor.
            main.getSupportFragmentManager().executePendingTransactions();
        }
        // The toast must still appear even though the fragment that sent the e-mail is no longer
        // shown.
        esperaToast("Email enviado com sucesso");
    }

    /**
     * An empty field is used as the sign that a send finished and reset its row.
     */
    private static boolean vazio(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().length() == 0;
    }

    @Test
    public void botoesMaisRevelamAsProximasLinhas() throws Exception {
        registrado();
        MainActivity main = comunique();
        // Rows after the first start as GONE. Each plus button shows the next row and hides
        // itself, so row 2 has its own button, circleButon2.
        assertEquals(View.GONE, main.findViewById(R.id.ed_nomeDest2).getVisibility());
        main.findViewById(R.id.circleButon).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ed_nomeDest2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.circleButon).getVisibility());
        main.findViewById(R.id.circleButon2).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ed_email3).getVisibility());
        main.findViewById(R.id.circleButon3).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ed_nomeDest4).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.spinner4).getVisibility());
    }

    @Test
    public void comuniqueActivityEnviaEAbreOBalao() throws Exception {
        registrado();
        final ComuniqueActivity comunique = Robolectric.buildActivity(ComuniqueActivity.class).setup().get();
        texto(comunique, R.id.ed_nomeDest, "Pedro Souza");
        // An address the check refuses. espera then waits until the field is enabled again, which
        // marks the end of the check.
        texto(comunique, R.id.ed_email, "pedro@exemplo");
        comunique.findViewById(R.id.botaoparaontent).performClick();
        espera(() -> comunique.findViewById(R.id.ed_email).isEnabled());
        assertEquals("Email obrigatório", ((TextView) comunique.findViewById(R.id.ed_email)).getError().toString());
        assertTrue(servidor.emails().isEmpty());

        texto(comunique, R.id.ed_email, "pedro@exemplo.com.br");
        // There is no espera here, because the assertions expect the BalaoActivity start and the
        // recorded e-mail right after the click.
        comunique.findViewById(R.id.botaoparaontent).performClick();
        assertEquals(BalaoActivity.class.getName(), proxima(comunique).getComponent().getClassName());
        assertEquals("pedro@exemplo.com.br", servidor.emails().get(0).para);
    }

    @Test
    public void parabensLevaAoComuniqueEOVoltarAoInicio() {
        ParabensActivity parabens = Robolectric.buildActivity(ParabensActivity.class).setup().get();
        parabens.findViewById(R.id.botaoparaontent).performClick();
        assertEquals(ComuniqueActivity.class.getName(), shadowOf(parabens).getNextStartedActivity().getComponent().getClassName());
        // A RoboMenuItem with android.R.id.home acts as the toolbar's up button, which must lead
        // back to MainActivity.
        parabens.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), shadowOf(parabens).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search for the first TextView whose text equals texto exactly. It returns null
     * when nothing matches, so a missing button fails with NullPointerException in the caller.
     */
    private static View comTexto(View view, String texto) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(texto)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View achado = comTexto(((ViewGroup) view).getChildAt(i), texto);
            if (achado != null) {
                return achado;
            }
        }
        return null;
    }

    /**
     * Marks the intro as seen so MainActivity does not redirect. It then picks the comunique menu
     * item and runs pending transactions, so the fragment's views can be found by id right away.
     */
    private static MainActivity comunique() {
        introVista();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Toolbar) main.findViewById(R.id.tb_main)).getMenu().performIdentifierAction(R.id.menu_comunique, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }
}
