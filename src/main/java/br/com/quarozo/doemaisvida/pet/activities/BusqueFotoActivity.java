package br.com.quarozo.doemaisvida.pet.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import br.com.quarozo.doemaisvida.pet.R;

/**
 * Opened by ComuniqueFragment when its request 0 comes back cancelled.
 */
public class BusqueFotoActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busque_foto);
    }
}
