package br.com.quarozo.doemaisvida.pet.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import br.com.quarozo.doemaisvida.pet.R;

/**
 * Shown after the invite to a relative was sent from ComuniqueActivity.
 */
public class BalaoActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balao);
    }
}
