/*
 * Reads the "Token" entry of the preferences file named by IntroduceDoApp.TOKEN, and only the
 * value "1" lets the main layout load. The toolbar then becomes the action bar, and R.id.container
 * holds one fragment at a time, swapped by mostra. The home, news and comunique menu items swap
 * that fragment, while downloads, senha and deixar start their own activities on top of this one.
 */
package br.com.quarozo.doemaisvida.pet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import br.com.quarozo.doemaisvida.pet.activities.ConfirmaSenha;
import br.com.quarozo.doemaisvida.pet.activities.DeixarActivity;
import br.com.quarozo.doemaisvida.pet.activities.DonwloadsActivity;
import br.com.quarozo.doemaisvida.pet.activities.IntroduceDoApp;
import br.com.quarozo.doemaisvida.pet.fragments.ComuniqueFragment;
import br.com.quarozo.doemaisvida.pet.fragments.HomeFragment;
import br.com.quarozo.doemaisvida.pet.fragments.NewsFragment;

/**
 * The launcher. Until the intro has been skipped once it opens IntroduceDoApp; then it shows the
 * home news, and its menu opens the other screens.
 */
public class MainActivity extends ActionBarActivity {
    private Toolbar mToolbar;
    /**
     * Read only in onCreate, for the intro check.
     */
    SharedPreferences shareToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shareToken = getSharedPreferences(IntroduceDoApp.TOKEN, Context.MODE_PRIVATE);
        // Any value but "1", including a missing entry (read as the default ""), sends the user to
        // the intro. finish() drops this activity from the back stack, and return skips
        // setContentView, so the layout is never built in that case.
        if (!shareToken.getString("Token", "").equals("1")) {
            startActivity(new Intent(this, IntroduceDoApp.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        mToolbar = (Toolbar) findViewById(R.id.tb_main);
        setSupportActionBar(mToolbar);

        // Only on a fresh start: after a recreation the fragment manager restores the fragment
        // already in the container, and replacing it here would throw away the screen the user had
        // chosen.
        if (savedInstanceState == null) {
            mostra(new HomeFragment());
        }
    }

    private void mostra(Fragment fragment) {
        // replace removes whatever fragment is in the container, so fragments never pile up. With
        // no addToBackStack, Back leaves the activity instead of returning to the previous
        // fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true is what makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                mostra(new HomeFragment());
                return true;
            case R.id.menu_noticias:
                mostra(new NewsFragment());
                return true;
            case R.id.menu_comunique:
                mostra(new ComuniqueFragment());
                return true;
            case R.id.menu_downloads:
                startActivity(new Intent(this, DonwloadsActivity.class));
                return true;
            case R.id.menu_senha:
                startActivity(new Intent(this, ConfirmaSenha.class));
                return true;
            case R.id.menu_deixar:
                startActivity(new Intent(this, DeixarActivity.class));
                return true;
        }
        // Ids not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
