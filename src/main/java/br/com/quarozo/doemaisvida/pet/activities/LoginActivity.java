/*
 * Runs the sign-in screen, which offers two ways into MainActivity: an email and password form
 * posted to the web service, and a Facebook login whose user id is then looked up on that same
 * service. A dialog also lets the user ask the service to email a forgotten password. All three
 * requests follow one pattern: fill the shared WrapData, disable the form, call an HttpConnection
 * helper on a new thread, then parse the JSON answer on the UI thread and re-enable the form. A
 * result code of zero means success, and a successful login writes the user's profile into two
 * SharedPreferences files, MyPrefs and MySignin, before MainActivity is started.
 */
package br.com.quarozo.doemaisvida.pet.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.quarozo.doemaisvida.pet.MainActivity;
import br.com.quarozo.doemaisvida.pet.R;
import br.com.quarozo.doemaisvida.pet.domain.WrapData;
import br.com.quarozo.doemaisvida.pet.util.HttpConnectionEsqueci;
import br.com.quarozo.doemaisvida.pet.util.HttpConnectionLer;
import br.com.quarozo.doemaisvida.pet.util.HttpConnectionLogin;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.login.widget.ProfilePictureView;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends ActionBarActivity {
    LoginButton login;
    ProfilePictureView profile;
    TextView details_txt;
    Dialog details_dialog;
    EditText idFacebook, emailesqueci;
    Button share, details, enviar, btnchecar;
    TextView textViewesqueci;

    ShareDialog shareDialog;
    CallbackManager callbackManager;
    Toolbar mToolbar;

    //Main login
    EditText usuario;
    EditText senha;
    SharedPreferences sharedpreferences;
    /**
     * Name of the preferences file that gets the full profile. This includes the typed password on
     * the email route and the Facebook id on the Facebook route. The Facebook route clears the
     * file when the service finds no account.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;

    SharedPreferences sharedPreferences2;
    /**
     * Name of the second preferences file. It is written with the same profile fields as MyPrefs
     * except the password, and is cleared together with it.
     */
    public static final String MySIGNIN = "MySignin";

    /**
     * Single request object shared by all three network routes. Each route overwrites only the URL
     * and its own fields just before starting its thread.
     */
    private WrapData wd;

    private String answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is initialised before the layout is inflated because the layout contains the
        // Facebook LoginButton, which needs an initialised SDK.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_login);
        mToolbar = (Toolbar) findViewById(R.id.tb_login);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        // The Up arrow is shown, and presses on it reach onOptionsItemSelected, which opens
        // MainActivity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        login = (LoginButton) findViewById(R.id.login_button);
        // Revokes any Facebook session left from an earlier visit so the LoginButton starts logged
        // out. The revocation runs asynchronously, so it may still be in flight while the screen
        // appears.
        disconnectFromFacebook();
        sharedpreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        sharedPreferences2 = getSharedPreferences(MySIGNIN, MODE_PRIVATE);

        textViewesqueci = (TextView)findViewById(R.id.esqueciminhasenha);

        // Tapping the forgot-password text opens the email dialog built in showInputDialog.
        textViewesqueci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TEXTEVIEW", "CLICOU");
                showInputDialog();
            }
        });

        wd = new WrapData();
        idFacebook = (EditText) findViewById(R.id.id);
        usuario = (EditText) findViewById(R.id.edusername);
        senha   = (EditText) findViewById(R.id.edpassword);

        enviar  = (Button)   findViewById(R.id.buttonsignin);


        enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is disabled before the thread starts so the button cannot launch a
                // second request while this one is running. It is re-enabled as the first step of
                // the UI-thread callback.
                enableViews(false);
                wd.setUrl("https://donor-app.example/site/webservice/restcadastro.php");
                wd.setEmail(usuario.getText().toString());
                wd.setSenha(senha.getText().toString());
                // The network call runs on its own thread because Android forbids network access
                // on the main thread. The answer comes back through runOnUiThread because views
                // and Toasts may only be touched from the UI thread.
                Thread t = new Thread(){
                    public void run(){
                        final String answer = HttpConnectionLogin.getSetDataWebLogin(wd);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Re-enabling before parsing means the form comes back even
                                    // when the JSON parsing below throws.
                                    enableViews(true);
                                    JSONObject mainobject = new JSONObject(answer);
                                    // Only a code of zero counts as success; any other code shows
                                    // the invalid user or password toast.
                                    Integer codigo = mainobject.getInt("CodigoDoResultado");
                                    if(codigo == 0){
                                        //Editor para o local
                                        SharedPreferences.Editor editor = sharedpreferences.edit();
                                        // Every field is read from the response before anything is
                                        // written. A missing key therefore throws JSONException
                                        // into the catch below and leaves both preference files
                                        // untouched.
                                        String id, nome, email,sexo,data, CPF, Nomedamae, estado, cidade;
                                        id = mainobject.getString("ID");
                                        nome = mainobject.getString("Nome");
                                        email = mainobject.getString("Email");
                                        // Sex is stored as a word: "M" becomes Masculino, "F"
                                        // becomes Feminino, and any other value leaves an empty
                                        // string.
                                        sexo = new String();
                                        if (mainobject.getString("Sexo").equals("M")){
                                            sexo = "Masculino";
                                        }
                                        if (mainobject.getString("Sexo").equals("F")) {
                                            sexo = "Feminino";
                                        }

                                        data = mainobject.getString("DataDeNascimento");
                                        CPF = mainobject.getString("CPF");
                                        Nomedamae = mainobject.getString("NomeDaMae");
                                        estado = mainobject.getString("SiglaDaUF");
                                        cidade = mainobject.getString("Municipio");

                                        editor.putString("ID", id);
                                        editor.putString("Email", email);
                                        editor.putString("Nome", nome);
                                        editor.putString("Sexo", sexo);
                                        editor.putString("Data", data);
                                        editor.putString("CPF", CPF);
                                        editor.putString("NomeDaMae", Nomedamae);
                                        editor.putString("Estados", estado);
                                        editor.putString("Cidade", cidade);
                                        // Only this file gets the password, and it is taken from
                                        // the field as typed rather than from the response.
                                        editor.putString("Senha", senha.getText().toString());
                                        // commit writes synchronously, so the values are saved
                                        // before MainActivity is started below.
                                        editor.commit();

                                        //Salva o login em um editor especial
                                        SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                                        editor2.putString("ID", id);
                                        editor2.putString("Nome", nome);
                                        editor2.putString("Email", email);
                                        editor2.putString("Sexo", sexo);
                                        editor2.putString("Data", data);
                                        editor2.putString("CPF", CPF);
                                        editor2.putString("NomeDaMae", Nomedamae);
                                        editor2.putString("Estados", estado);
                                        editor2.putString("Cidade", cidade);
                                        editor2.commit();





                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        Log.i("log", id);

                                    }else{
                                        Toast.makeText(LoginActivity.this, "Senha ou usuário inválido ", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(LoginActivity.this, "Erro na comunicação com o servidor", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                };
                t.start();

            }
        });

        //Facebook
        callbackManager =  CallbackManager.Factory.create();
        login.setReadPermissions("public_profile email");
        // GET Information user Facebook
        // Register the Callback
        login.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                if (AccessToken.getCurrentAccessToken() != null) {

                    // The Graph request is asynchronous. Its callback copies the Facebook user id
                    // into the id field and then calls paremetros, which reads the id back out of
                    // that field.
                    GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            JSONObject json = response.getJSONObject();
                            if (json != null) {
                                try {
                                    String text = "<b>Name :</b> " + json.getString("name") + "<br><br><b>Email :</b> " + json.getString("email") + "<br><br><b>Profile link :</b> " + json.getString("link");
                                    idFacebook.setText(json.getString("id"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // paremetros runs even when the response carries no JSON or a field is
                            // missing; in that case it sends whatever text the id field already
                            // holds.
                            paremetros();
                        }
                    });

                    Bundle parameters = new Bundle();
                    // These are the fields the callback reads; "id" is the one that feeds the
                    // lookup.
                    parameters.putString("fields", "id,name,link,email,picture");
                    request.setParameters(parameters);
                    request.executeAsync();

                }
            }
            // Cancel and error are ignored and leave the form as it was.
            @Override
            public void onCancel() {}
            @Override
            public void onError(FacebookException exception) {}
        });

    }

    /**
     * Builds a dialog from addnewcategory whose edittext takes the email for a password reset.
     * Because setCancelable is false, only OK or Cancelar closes it.
     */
    protected void showInputDialog() {

        // inflate the dialog layout
        LayoutInflater layoutInflater = LayoutInflater.from(LoginActivity.this);
        View promptView = layoutInflater.inflate(R.layout.addnewcategory, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
        alertDialogBuilder.setView(promptView);
        // Kept in a field so the OK handler can read the typed email after the dialog is built.
        emailesqueci = (EditText) promptView.findViewById(R.id.edittext);
        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // OK disables the main login form, not the dialog, while the reset request
                        // runs.
                        enableViews(false);
                        wd.setUrl("https://donor-app.example/site/webservice/restcadastro.php");
                        wd.setEmail(emailesqueci.getText().toString());
                        Thread t = new Thread(){
                            public void run(){
                                final String answer = HttpConnectionEsqueci.getSetDataWebEsqueci(wd);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            enableViews(true);
                                            JSONObject mainobject = new JSONObject(answer);
                                            Integer codigo = mainobject.getInt("CodigoDoResultado");
                                            // Code zero means the service accepted the address;
                                            // any other code is reported as an invalid email.
                                            if(codigo == 0){
                                                Toast.makeText(LoginActivity.this, "Email enviado com sucesso", Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(LoginActivity.this, "Email inválido", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(LoginActivity.this, "Erro na comunicação com o servidor", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        };
                        t.start();

                    }
                })
                .setNegativeButton("Cancelar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create an alert dialog
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Looks up the Facebook id held in the id field on the web service. On a match it saves the
     * returned profile plus that id under the "Facebook" key and opens MainActivity. Otherwise it
     * logs out of Facebook and wipes both preference files.
     */
    public void paremetros(){
        enableViews(false);
        wd.setUrl("https://donor-app.example/site/webservice/restcadastro.php");
        // The id is read from the EditText, so it must already be there when this runs, as the
        // Graph callback ensures.
        wd.setParamface(idFacebook.getText().toString());
        Log.i("email: ",idFacebook.getText().toString());
        Thread t = new Thread(){
            public void run(){
                final String answer = HttpConnectionLer.getSetDataWebLer(wd);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            enableViews(true);
                            JSONObject mainobject = new JSONObject(answer);
                            Integer codigo = mainobject.getInt("CodigoDoResultado");
                            if(codigo == 0){
                                //Editor para o local
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                String paramface, nome, email,sexo,data, CPF, Nomedamae, estado, cidade;

                                // The id is read from the field again on the UI thread, not taken
                                // from the value sent with the request.
                                paramface = idFacebook.getText().toString();
                                nome = mainobject.getString("Nome");
                                email = mainobject.getString("Email");
                                // Unlike the email route, Sex is stored exactly as the service
                                // returns it, without the M/F conversion.
                                sexo = mainobject.getString("Sexo");
                                data = mainobject.getString("DataDeNascimento");
                                CPF = mainobject.getString("CPF");
                                Nomedamae = mainobject.getString("NomeDaMae");
                                estado = mainobject.getString("SiglaDaUF");
                                cidade = mainobject.getString("Municipio");

                                // No "ID" key is written on this route; the "Facebook" key holds
                                // the Facebook id instead.
                                editor.putString("Email", email);
                                editor.putString("Nome", nome);
                                editor.putString("Sexo", sexo);
                                editor.putString("Data", data);
                                editor.putString("CPF", CPF);
                                editor.putString("NomeDaMae", Nomedamae);
                                editor.putString("Estados", estado);
                                editor.putString("Cidade", cidade);
                                editor.putString("Facebook", paramface);
                                editor.commit();

                                //Salva o login em um editor especial
                                SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                                editor2.putString("Nome", nome);
                                editor2.putString("Email", email);
                                editor2.putString("Sexo", sexo);
                                editor2.putString("Data", data);
                                editor2.putString("CPF", CPF);
                                editor2.putString("NomeDaMae", Nomedamae);
                                editor2.putString("Estados", estado);
                                editor2.putString("Cidade", cidade);
                                editor2.putString("Facebook", paramface);
                                editor2.commit();

                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);

                            }else{
                                // A nonzero code means no account matches this Facebook id. The
                                // session is revoked and both files are cleared so no profile from
                                // an earlier login remains.
                                disconnectFromFacebook();

                                //Editor para o local
                                SharedPreferences.Editor editor1 = sharedpreferences.edit();
                                editor1.clear();
                                editor1.commit();


                                //Salva o login em um editor especial
                                SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                                editor2.clear();
                                editor2.commit();

                                Toast.makeText(LoginActivity.this, "Você não possui um cadastro no Doe+Vida feito pelo aplicativo do Facebook", Toast.LENGTH_SHORT).show();

                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(LoginActivity.this, "Erro na comunicação com o servidor", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };
        t.start();
    }


    /**
     * Revokes the app's permissions for the current token with a DELETE on /me/permissions, and
     * logs out of the SDK only after that request completes. With no current token it returns at
     * once.
     */
    public static void disconnectFromFacebook() {

        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }

        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                .Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {

                // Logout runs whatever the DELETE returned, since the callback does not inspect
                // the response.
                LoginManager.getInstance().logOut();

            }
        }).executeAsync();
    }

    public void RequestData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from the Facebook login screen to callbackManager; without this the
        // callback registered in onCreate never fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Toggles the id field, both credential fields and the sign-in button together. The
     * LoginButton and the forgot-password text are not included.
     */
    public void enableViews(boolean status){
        idFacebook.setEnabled(status);
        senha.setEnabled(status);
        usuario.setEnabled(status);
        enviar.setEnabled(status);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the Up arrow included, starts MainActivity before the event is passed
        // to the superclass.
        Intent i = new Intent(this,MainActivity.class);
        startActivity(i);


        return super.onOptionsItemSelected(item);
    }
}
