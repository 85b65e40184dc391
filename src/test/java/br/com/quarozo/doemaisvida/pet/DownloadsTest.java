/*
 * Checks DonwloadsActivity, which fills two horizontal picture lists from the local server, passes
 * a tapped picture's full image to DownloadManager, and opens CartaoUsuario from a button. Two
 * more tests cover failure cases. With no active network a dialog explains the problem. With the
 * server stopped, the progress dialog still closes and the lists stay empty. Robolectric's shadows
 * of DownloadManager and ConnectivityManager let the tests read the queued requests and set the
 * network state.
 */
package br.com.quarozo.doemaisvida.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.quarozo.doemaisvida.pet.activities.CartaoUsuario;
import br.com.quarozo.doemaisvida.pet.activities.DonwloadsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends ComServidor {

    @Test
    public void listasVemDosFeedsEOToqueBaixaAFotoInteira() throws Exception {
        DonwloadsActivity downloads = Robolectric.buildActivity(DonwloadsActivity.class).setup().get();
        // Taken before loading finishes. The rows are filled in place, so these references see the
        // children added later.
        final ViewGroup papeis = linha(downloads, R.id.listview);
        final ViewGroup imagens = linha(downloads, R.id.listviewfrases);
        // Waits on one list only; the count on imagens assumes both lists are filled by then.
        espera(() -> papeis.getChildCount() > 0);
        assertEquals(6, papeis.getChildCount());
        assertEquals(2, imagens.getChildCount());

        // Click order sets request order: request 0 comes from the second image and request 1 from
        // the sixth paper, and both URLs point under /imagens on the local server.
        imagens.getChildAt(1).performClick();
        papeis.getChildAt(5).performClick();
        ShadowDownloadManager baixados = shadowOf((DownloadManager)
                downloads.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(2, baixados.getRequestCount());
        assertEquals(servidor.url() + "/imagens/wallpaper2.png",
                shadowOf(baixados.getRequest(0)).getUri().toString());
        assertEquals(servidor.url() + "/imagens/wallpaper6.png",
                shadowOf(baixados.getRequest(1)).getUri().toString());

        downloads.findViewById(R.id.cartaousuario).performClick();
        assertEquals(CartaoUsuario.class.getName(), shadowOf(downloads).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void semRedeMostraODialogo() {
        ConnectivityManager rede = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity see no connection when it starts.
        shadowOf(rede).setActiveNetworkInfo(null);
        Robolectric.buildActivity(DonwloadsActivity.class).setup();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogo.isShowing());
        assertEquals("Não foi possível checar sua conexão de internet",
                ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void semRespostaDoServidorOProgressoFechaComAsListasVazias() throws Exception {
        // Stopping the server first makes the requests fail; the progress dialog must still close.
        servidor.stop();
        DonwloadsActivity downloads = Robolectric.buildActivity(DonwloadsActivity.class).setup().get();
        final Dialog progresso = ShadowDialog.getLatestDialog();
        espera(() -> !progresso.isShowing());
        assertEquals(0, linha(downloads, R.id.listview).getChildCount());
    }

    /** The row of pictures inside a horizontal list. */
    private static ViewGroup linha(DonwloadsActivity activity, int id) {
        // Both casts assume the list's first child is a ViewGroup; otherwise this throws
        // ClassCastException.
        return (ViewGroup) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
    }
}
