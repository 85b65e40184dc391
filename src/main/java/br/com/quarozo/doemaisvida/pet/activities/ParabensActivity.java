/*
 * Shows a congratulations screen whose button opens ComuniqueActivity, while the toolbar's Up
 * arrow starts MainActivity instead of returning to the previous screen.
 */
package br.com.quarozo.doemaisvida.pet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import br.com.quarozo.doemaisvida.pet.MainActivity;
import br.com.quarozo.doemaisvida.pet.R;

public class ParabensActivity extends ActionBarActivity {
    Toolbar toolbartop, toolbarbottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parabens);

        toolbartop = (Toolbar) findViewById(R.id.tb_comuniqueactivity);
        setSupportActionBar(toolbartop);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbarbottom = (Toolbar) findViewById(R.id.inc_tb_cominiqueactivity);
        Button btnintent = (Button)findViewById(R.id.botaoparaontent);

        // The button opens ComuniqueActivity and leaves this screen on the back stack.
        btnintent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ParabensActivity.this,ComuniqueActivity.class);
                startActivity(intent);
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up/Home item is handled here: it starts MainActivity and returns true so the
        // default Up behaviour does not run, while other items go to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
