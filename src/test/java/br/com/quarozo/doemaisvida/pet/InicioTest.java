/*
 * Checks MainActivity's startup and navigation. On a first launch with no intro token it starts
 * IntroduceDoApp and finishes. Skipping the intro stores the token, after which MainActivity stays
 * open and shows HomeFragment. With the intro marked as seen, the first three toolbar items swap
 * the fragment in R.id.container, and the other three start separate activities.
 */
package br.com.quarozo.doemaisvida.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import br.com.quarozo.doemaisvida.pet.activities.ConfirmaSenha;
import br.com.quarozo.doemaisvida.pet.activities.DeixarActivity;
import br.com.quarozo.doemaisvida.pet.activities.DonwloadsActivity;
import br.com.quarozo.doemaisvida.pet.activities.IntroduceDoApp;
import br.com.quarozo.doemaisvida.pet.fragments.ComuniqueFragment;
import br.com.quarozo.doemaisvida.pet.fragments.HomeFragment;
import br.com.quarozo.doemaisvida.pet.fragments.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InicioTest extends ComServidor {

    @Test
    public void primeiroInicioMostraIntroEPularGuardaOToken() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroduceDoApp.class.getName(), intro.getComponent().getClassName());
        // MainActivity finishes itself while redirecting to the intro.
        assertTrue(main.isFinishing());

        IntroduceDoApp activity = Robolectric.buildActivity(IntroduceDoApp.class, intro).setup().get();
        activity.findViewById(R.id.skip).performClick();

        // This is the same token value that introVista writes to skip the intro.
        assertEquals("1", activity.getSharedPreferences(IntroduceDoApp.TOKEN, Context.MODE_PRIVATE)
                .getString("Token", null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        MainActivity depois = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No start is recorded, because the stored token stops the redirect.
        assertEquals(null, shadowOf(depois).getNextStartedActivity());
        assertTrue(fragmento(depois) instanceof HomeFragment);
    }

    @Test
    public void menuAbreCadaTela() {
        introVista();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((Toolbar) main.findViewById(R.id.tb_main)).getMenu();

        menu.performIdentifierAction(R.id.menu_noticias, 0);
        assertTrue(fragmento(main) instanceof NewsFragment);
        menu.performIdentifierAction(R.id.menu_comunique, 0);
        assertTrue(fragmento(main) instanceof ComuniqueFragment);
        menu.performIdentifierAction(R.id.menu_home, 0);
        // The exact class is checked, since instanceof would also pass for a subclass of
        // HomeFragment.
        assertEquals(HomeFragment.class, fragmento(main).getClass());

        // Parallel arrays: item i must open telas[i], so keep both arrays in the same order.
        Class<?>[] telas = {DonwloadsActivity.class, ConfirmaSenha.class, DeixarActivity.class};
        int[] itens = {R.id.menu_downloads, R.id.menu_senha, R.id.menu_deixar};
        for (int i = 0; i < itens.length; i++) {
            menu.performIdentifierAction(itens[i], 0);
            assertEquals(telas[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static Fragment fragmento(AppCompatActivity activity) {
        // Running pending transactions first makes findFragmentById return the fragment chosen by
        // the last menu action rather than an earlier one.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
