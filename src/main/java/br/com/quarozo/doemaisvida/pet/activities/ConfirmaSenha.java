package br.com.quarozo.doemaisvida.pet.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.quarozo.doemaisvida.pet.R;
import br.com.quarozo.doemaisvida.pet.domain.WrapData;
import br.com.quarozo.doemaisvida.pet.util.HttpConnectionUpdate;

/**
 * Screen that collects a new password and posts it through WrapData to the registration web
 * service, with the participant and the current password stored at login (MyPrefs), reporting
 * the numeric reply as a toast.
 */
public class ConfirmaSenha extends ActionBarActivity {
    EditText senha;
    EditText confirmasenha;
    Button confirma;
    WrapData wd;
    private String answer;
    private Toolbar mToolbar;
    private Toolbar mbottomtoolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirma_senha);
        mbottomtoolbar = (Toolbar) findViewById(R.id.inc_tb_confima);
        mToolbar = (Toolbar) findViewById(R.id.tb_senha);

        setSupportActionBar(mToolbar);

        wd = new WrapData();
        senha = (EditText) findViewById(R.id.edsenha);
        confirmasenha = (EditText) findViewById(R.id.edconfirsenha);
        confirma = (Button) findViewById(R.id.botaoconfirma);
        confirma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (senha.getText().toString().equals(confirmasenha.getText().toString())) {
                    sendData();
                } else {
                    Toast.makeText(ConfirmaSenha.this, "Senha não confere", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    public void sendData() {

        // The password field stays disabled until the reply comes back on the UI thread.
        enableViews(false);

        wd.setUrl("https://service.example/site/webservice/restcadastro.php");
        SharedPreferences login = getSharedPreferences(CadastroActivity.MyPREFERENCES, MODE_PRIVATE);
        wd.setId(login.getString("ID", ""));
        wd.setNome(login.getString("Nome", ""));
        // HttpConnectionUpdate sends the third character of Sexo ("  Masculino" sends "M"), as
        // registration stores it; an e-mail login stores "Masculino", so the word goes padded. With
        // no login a blank of that length is sent.
        String sexo = login.getString("Sexo", "").trim();
        wd.setSexo("  " + (sexo.isEmpty() ? " " : sexo));
        wd.setDate(login.getString("Data", ""));
        wd.setCpf(login.getString("CPF", ""));
        wd.setEmail(login.getString("Email", ""));
        wd.setEstado(login.getString("Estados", ""));
        wd.setCidade(login.getString("Cidade", ""));
        wd.setNomemae(login.getString("NomeDaMae", ""));
        wd.setSenha(login.getString("Senha", ""));
        wd.setNovaSenha(senha.getText().toString());

        // The request runs on its own thread because Android does not allow network calls on the
        // main thread.
        new Thread() {

            public void run() {
                answer = HttpConnectionUpdate.getSetDataWebUpdate(wd);
                // View changes and toasts must happen on the UI thread, so the reply is handled
                // here.
                runOnUiThread(new Runnable() {
                    public void run() {
                        enableViews(true);
                        try {
                            // The reply must be a plain integer: 0 shows the success text and any
                            // other number shows "FAIL!". A non-numeric reply (or none) shows the
                            // communication error.
                            int ans = Integer.parseInt(answer);
                            if (ans == 0) {
                                getSharedPreferences(CadastroActivity.MyPREFERENCES, MODE_PRIVATE).edit()
                                        .putString("Senha", wd.getNovaSenha()).commit();
                            }
                            answer = (ans == 0) ? "Form enviado com sucesso!" : "FAIL!";
                            Toast.makeText(ConfirmaSenha.this, answer, Toast.LENGTH_SHORT).show();
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                            Toast.makeText(ConfirmaSenha.this, "Erro na comunicação com o servidor", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }

    public void enableViews(boolean status) {
        senha.setEnabled(status);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_confirma_senha, menu);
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
}
