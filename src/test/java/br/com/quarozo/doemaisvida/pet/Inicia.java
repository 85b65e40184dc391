/*
 * Launches MainActivity against the local server. When MainActivity starts IntroduceDoApp on a
 * first run, the intro is shown, skip is pressed, and MainActivity is rebuilt from the intent the
 * intro starts. It then waits until the news list has an adapter and prints the visible text of
 * each screen to standard output. The textos walk prints each text, or the hint in parentheses
 * when the text is empty, along with toolbar menu titles and list rows built from the adapter.
 */
package br.com.quarozo.doemaisvida.pet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.quarozo.doemaisvida.pet.activities.IntroduceDoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does: the stand-in web service, the setting pointed at it, then the
 * manifest's launcher, MainActivity. Prints what each screen shows. Not a test; the README runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Inicia extends ComServidor {

    @Test
    public void inicia() throws Exception {
        // There is no introVista call, so the branch below follows the intro as on a first run.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent proxima = shadowOf(main).getNextStartedActivity();
        if (proxima != null && proxima.getComponent().getClassName().equals(IntroduceDoApp.class.getName())) {
            Activity intro = Robolectric.buildActivity(IntroduceDoApp.class, proxima).setup().get();
            mostra(intro);
            intro.findViewById(R.id.skip).performClick();
            main = Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        }
        final ListView noticias = (ListView) main.findViewById(R.id.listview);
        // The news list only gets its adapter after the server answers.
        espera(() -> noticias.getAdapter() != null);
        mostra(main);
    }

    private static void mostra(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        textos(activity.getWindow().getDecorView(), "");
    }

    private static void textos(View view, String recuo) {
        // An invisible or gone view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView texto = (TextView) view;
            // Empty text falls back to the hint in parentheses; with neither, nothing is printed.
            String s = texto.getText().length() > 0 ? texto.getText().toString()
                    : texto.getHint() == null ? "" : "(" + texto.getHint() + ")";
            if (s.length() > 0) {
                System.out.println(recuo + s);
            }
        }
        if (view instanceof Toolbar) {
            Menu menu = ((Toolbar) view).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                System.out.println(recuo + "[menu] " + menu.getItem(i).getTitle());
            }
        }
        if (view instanceof ListView) {
            ListView lista = (ListView) view;
            // Rows are built from the adapter rather than read as children, so every item prints,
            // not only the laid-out ones, indented by two more spaces.
            for (int i = 0; lista.getAdapter() != null && i < lista.getAdapter().getCount(); i++) {
                textos(lista.getAdapter().getView(i, null, lista), recuo + "  ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textos(((ViewGroup) view).getChildAt(i), recuo);
            }
        }
    }
}
