/*
 * Checks the news screens against the test server: home and news list the same two-item feed
 * through different adapters, and a tap on a row opens SingleNewsViewHome with that item's extras.
 * It also checks that the single-news screen shows and shares its fields and that the terms screen
 * loads its page and closes on OK.
 */
package br.com.quarozo.doemaisvida.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.quarozo.doemaisvida.pet.activities.TermosdeUso;
import br.com.quarozo.doemaisvida.pet.home.ListViewAdapter2;
import br.com.quarozo.doemaisvida.pet.home.SingleNewsViewHome;
import br.com.quarozo.doemaisvida.pet.noticias.ListViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticiasTest extends ComServidor {

    @Test
    public void inicioENoticiasListamOFeedEOToqueAbreANoticia() throws Exception {
        introVista();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen is expected to list the feed through ListViewAdapter2.
        abreSegunda(main, ListViewAdapter2.class);

        ((Toolbar) main.findViewById(R.id.tb_main)).getMenu().performIdentifierAction(R.id.menu_noticias, 0);
        // Commits the fragment swap at once, so the list found next belongs to the news screen,
        // not to the home screen.
        main.getSupportFragmentManager().executePendingTransactions();
        Intent noticia = abreSegunda(main, ListViewAdapter.class);
        assertEquals("Converse com sua família", noticia.getStringExtra("titulo"));
        assertEquals("02/12/2026", noticia.getStringExtra("data"));
        // The link and photo are expected to be built on the test server's base URL.
        assertEquals(servidor.url() + "/site/noticias/familia", noticia.getStringExtra("link"));
        assertEquals(servidor.url() + "/imagens/noticia2.png", noticia.getStringExtra("foto"));
    }

    @Test
    public void noticiaMostraOsCamposECompartilha() {
        // The title carries HTML tags and the photo is empty: the screen shows the title without
        // its tags, while the shared subject keeps the raw string.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("titulo", "Título <b>forte</b>")
                .putExtra("data", "01/12/2026").putExtra("link", "http://noticia.example/1")
                .putExtra("texto", "Texto da notícia").putExtra("foto", "");
        intent.setClassName("br.com.quarozo.doemaisvida.pet", SingleNewsViewHome.class.getName());
        SingleNewsViewHome noticia = Robolectric.buildActivity(SingleNewsViewHome.class, intent).setup().get();
        assertEquals("Título forte", texto(noticia, R.id.tituloResult));
        assertEquals("01/12/2026", texto(noticia, R.id.dataResult));
        assertEquals("http://noticia.example/1", texto(noticia, R.id.linkResult));
        assertEquals("Texto da notícia", texto(noticia, R.id.textoResult));

        // Sharing starts a chooser that wraps an ACTION_SEND intent carrying the link as its text.
        noticia.findViewById(R.id.circleButonnewshome).performClick();
        Intent escolha = shadowOf(noticia).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("http://noticia.example/1", envio.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Título <b>forte</b>", envio.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void termosCarregamAPaginaEOkFecha() {
        TermosdeUso termos = Robolectric.buildActivity(TermosdeUso.class).setup().get();
        // The shadow only records the URL handed to the WebView; nothing is fetched.
        assertEquals("http://www.donor-app.example/site/conteudo/termos-de-uso-e-politica-de-privacidade.php",
                shadowOf((WebView) termos.findViewById(R.id.policeWebview)).getLastLoadedUrl());
        // Tapping OK must finish the activity.
        termos.findViewById(R.id.btnontermosok).performClick();
        assertTrue(termos.isFinishing());
    }

    /** Waits for the feed's two rows, in that adapter, and taps the second. */
    private static Intent abreSegunda(MainActivity main, Class<?> adapterClass) throws Exception {
        final ListView lista = (ListView) main.findViewById(R.id.listview);
        // The adapter is set only once the feed has been read, so the test polls for it.
        espera(() -> lista.getAdapter() != null);
        ListAdapter adapter = lista.getAdapter();
        // getView with no view to reuse builds a fresh row, so the title is read from a real row
        // layout.
        assertEquals(2, adapter.getCount());
        TextView titulo = (TextView) adapter.getView(0, null, lista).findViewById(R.id.ivTitulo);
        assertEquals("Programa chega a mil doadores", titulo.getText().toString());
        assertEquals(adapterClass, adapter.getClass());
        // The tap goes to the row view, so the row's own click listener, not the list, must start
        // the activity.
        adapter.getView(1, null, lista).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleNewsViewHome.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String texto(SingleNewsViewHome activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
