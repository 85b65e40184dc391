/*
 * Lets a logged-in participant leave the program. The button posts the stored e-mail and the typed
 * reason through WrapData and HttpConnectionCancela on a background thread, then at once wipes the
 * MyPrefs login data and opens MainActivity without waiting for the reply. The reply is read on
 * the UI thread as a JSON object. A CodigoDoResultado of 0 shows a thank-you toast, while other
 * codes and unparseable replies show nothing.
 */
package br.com.quarozo.doemaisvida.pet.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.quarozo.doemaisvida.pet.MainActivity;
import br.com.quarozo.doemaisvida.pet.R;
import br.com.quarozo.doemaisvida.pet.domain.WrapData;
import br.com.quarozo.doemaisvida.pet.util.HttpConnectionCancela;

import org.json.JSONException;
import org.json.JSONObject;

public class DeixarActivity extends ActionBarActivity {


    Toolbar mtoolbar;
    EditText motivo;
    Button cancelar;


    /**
     * Names the preference file holding the login data; the cancel button reads the e-mail from it
     * and later clears it.
     */
    public  static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;

    private WrapData wd;
    private String answer;






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deixar);


        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Read once at creation and kept in a final local, so the later clear does not change the
        // e-mail the request carries.
        final String email = sharedpreferences.getString("Email", "");

        wd = new WrapData();

        mtoolbar = (Toolbar) findViewById(R.id.inc_tb_cancelar);
        motivo = (EditText) findViewById(R.id.motivo);

        cancelar = (Button) findViewById(R.id.botaocancelar);
        cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the reason field is disabled while the request runs; the button itself
                // stays enabled.
                enableViews(false);

                wd.setUrl("https://service.example/site/webservice/restcadastro.php");
                wd.setEmail(email);
                wd.setMotivo(motivo.getText().toString());
                // The code after start runs right away, so the reply may arrive after the
                // preferences are cleared and MainActivity is already opening.
                new Thread() {

                    public void run() {
                        answer = HttpConnectionCancela.getSetDataWebCancela(wd);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                enableViews(true);
                                try {
                                    // A reply that is not JSON, or that lacks CodigoDoResultado,
                                    // lands in the JSONException branch and only prints a stack
                                    // trace.
                                    JSONObject jsonObject = new JSONObject(answer);
                                    int ans = jsonObject.getInt("CodigoDoResultado");
                                    Log.i("resposta",answer);
                                    if(ans==0)
                                        Toast.makeText(DeixarActivity.this, "Obrigado por participar", Toast.LENGTH_SHORT).show();
                                } catch (NumberFormatException ex) {
                                    ex.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }.start();

                // Removes every key in the file, not just the e-mail, so the participant returns
                // to MainActivity logged out.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.clear();
                editor.commit();
                Log.i("log","deletou");
                Intent intent = new Intent(DeixarActivity.this, MainActivity.class);
                startActivity(intent);

            }


    });

}

    public void enableViews(boolean status) {
        motivo.setEnabled(status);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_deixar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * After the default handling finishes this screen, MainActivity is opened again instead of
     * simply returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(DeixarActivity.this, MainActivity.class);
        startActivity(intent);
    }
}
