/*
 * Collects an address on top of the registration data that an earlier screen stored in the
 * MySignin preferences, then submits the whole record to a web service on a background thread.
 * onCreate reads the stored values once into final locals, so both button handlers send the same
 * identity data. The OK handler also sends the five address fields from the form; the skip handler
 * sends identity data only. Each handler shows a spinner, disables inputs, calls
 * HttpConnection.getSetDataWeb off the UI thread, and parses the JSON reply back on the UI thread.
 * Code 0 copies the record into both preference files and opens ParabensActivity; codes 4 and 5
 * wipe MySignin.
 */
package br.com.quarozo.doemaisvida.pet.activities;

import android.app.ProgressDialog;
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

import br.com.quarozo.doemaisvida.pet.R;
import br.com.quarozo.doemaisvida.pet.domain.WrapData;
import br.com.quarozo.doemaisvida.pet.util.HttpConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CartaoUsuario extends ActionBarActivity {
private Toolbar mToolBar;

	/**
	 * Holds the pending registration record: read once in onCreate, rewritten on success, and
	 * cleared when the server rejects the email or CPF.
	 */
	SharedPreferences sharedPreferencesSignin;
	/**
	 * Second copy of the record, written only when the server returns code 0.
	 */
	SharedPreferences sharedPreferencesEditar;
	public static final String MySIGNIN = "MySignin";
	public static final String MYEDITAR = "Myeditar";
	/**
	 * Raw server reply, written by the worker thread just before it posts the parsing Runnable,
	 * which then reads it on the UI thread; both buttons share it.
	 */
	private String answer;
	/**
	 * Request object handed to HttpConnection; the OK handler refills the instance made in
	 * onCreate, while the skip handler replaces it with a fresh one.
	 */
	private WrapData wd;
	Button ok,pular;
	EditText cep,endereco,numero,complemento,bairro;
	
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cartao_usuario);
        mToolBar = (Toolbar) findViewById(R.id.tb_bottom); 
        
        
        ok = (Button) findViewById(R.id.btnok);
        pular = (Button) findViewById(R.id.btnpular);
        wd = new WrapData();
        cep = (EditText) findViewById(R.id.edcep);
        endereco = (EditText) findViewById(R.id.enderecodoindiciduo);
        numero = (EditText) findViewById(R.id.ednumero);
        complemento = (EditText) findViewById(R.id.edcomple);
        bairro = (EditText) findViewById(R.id.edbairoo);
        
        sharedPreferencesSignin= getSharedPreferences(MySIGNIN,Context.MODE_PRIVATE);
        sharedPreferencesEditar= getSharedPreferences(MYEDITAR,Context.MODE_PRIVATE);
		// Missing keys read as empty strings, so an incomplete earlier step sends empty values
		// instead of failing here. The values are final so the listeners and Runnables below can
		// capture them, and they are not re-read if the preferences change later, not even after
		// codes 4 or 5 clear MySignin.
		final String email = (sharedPreferencesSignin.getString("Email", ""));	
		final String nome = (sharedPreferencesSignin.getString("Nome", ""));
		final String sexo = (sharedPreferencesSignin.getString("Sexo", ""));
		final String Data = (sharedPreferencesSignin.getString("Data", ""));
		final String CPF = (sharedPreferencesSignin.getString("CPF", ""));
		final String nomedamae = (sharedPreferencesSignin.getString("NomeDaMae", ""));
		final String Estados = (sharedPreferencesSignin.getString("Estados", ""));
		final String cidade = (sharedPreferencesSignin.getString("Cidade", ""));
		final String senha = (sharedPreferencesSignin.getString("Senha", ""));
        
        ok.setOnClickListener(new View.OnClickListener() {
          
            public void onClick(View v) {
                            	
            	// Each click builds its own dialog, which the reply handler closes. Because it is
            	// cancelable, the user can also close it with Back while the request is still
            	// running.
            	final ProgressDialog progress = new ProgressDialog(CartaoUsuario.this,R.style.JanelasMensagem); 
            	progress.setTitle("Por favor aguarde.");
            	progress.setMessage("Enviando dados.");
            	progress.setCancelable(true);   
            	progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            	progress.show();	
                        	
                // Disables the address inputs during the request; the posted Runnable re-enables
                // them first, whatever the reply turns out to be.
                enableViews(false);
                wd.setUrl("https://api.example/site/webservice/restcadastro.php");
                wd.setNome(nome);                                                     
                wd.setSexo(sexo);
                wd.setDate(Data);
                wd.setCpf(CPF);
                wd.setNomemae(nomedamae);
                wd.setEmail(email);
                wd.setEstado(Estados);
                wd.setCidade(cidade);
                wd.setSenha(senha);
                // Address fields are read when OK is pressed, not in onCreate, so the request
                // carries whatever is typed at that moment.
                wd.setCep(cep.getText().toString());
                wd.setLogradouro(endereco.getText().toString());
                wd.setNumero(numero.getText().toString());
                wd.setComplemento(complemento.getText().toString());
                wd.setBairro(bairro.getText().toString());
                // The network call blocks, so it runs on a plain Thread; every view and Toast
                // update goes back through runOnUiThread.
                Thread thread = new Thread(){
                	
                    public void run() {
                        // The reply must be a JSON object with CodigoDoResultado and
                        // DescricaoDoResultado; text that does not parse ends in the JSONException
                        // branch below.
                        answer = HttpConnection.getSetDataWeb(wd);
                        runOnUiThread(new Runnable() {                      
                            public void run() {
                                enableViews(true);
                                JSONObject mainobject;
                                try {
                                    mainobject = new JSONObject(answer);
                                    // getInt and getString throw JSONException when a key is
                                    // missing or has the wrong type, so a reply without these keys
                                    // is reported as a communication error.
                                    int codigo = mainobject.getInt("CodigoDoResultado");
                                    String descricao = mainobject.getString("DescricaoDoResultado"); 
                                    // Success writes the same nine values to both preference
                                    // files. commit runs synchronously, so both files are on disk
                                    // before ParabensActivity starts.
                                    if (codigo == 0){
                                    	
                                    	SharedPreferences.Editor editorEditar = sharedPreferencesEditar.edit();
                                    	editorEditar.putString("Email", email);
                                    	editorEditar.putString("Nome", nome);
                                    	editorEditar.putString("Sexo", sexo);
                                    	editorEditar.putString("Data",Data);
                                    	editorEditar.putString("CPF", CPF);
                                    	editorEditar.putString("NomeDaMae", nomedamae);
                                    	editorEditar.putString("Estados", Estados);
                                    	editorEditar.putString("Cidade",cidade);
                                    	editorEditar.putString("Senha", senha);
		                            	editorEditar.commit();
		                            	
                                    	SharedPreferences.Editor editorSignin = sharedPreferencesSignin.edit();
                                    	editorSignin.putString("Email", email);
                                    	editorSignin.putString("Nome", nome);
                                    	editorSignin.putString("Sexo", sexo);
                                    	editorSignin.putString("Data",Data);
                                    	editorSignin.putString("CPF", CPF);
                                    	editorSignin.putString("NomeDaMae", nomedamae);
                                    	editorSignin.putString("Estados", Estados);
                                    	editorSignin.putString("Cidade",cidade);
                                    	editorSignin.putString("Senha", senha);
		                            	editorSignin.commit();
		                            	// Logs the editor object's default string form, not the
		                            	// stored values.
		                            	Log.i("log",String.valueOf(editorEditar));   
		                            	Toast.makeText(CartaoUsuario.this, "Cadastro realizado com sucesso", Toast.LENGTH_SHORT).show();
		                                Intent intent = new Intent(CartaoUsuario.this,ParabensActivity.class);
		                                // This activity is not finished, so it stays on the back
		                                // stack under ParabensActivity.
		                                startActivity(intent); 
		                                progress.dismiss();
                                    }

                                    // Any code other than 0, 4 or 5 closes the dialog and shows
                                    // the server's own description; for example, a reply with code
                                    // 2 toasts DescricaoDoResultado verbatim.
                                    if(codigo != 0 && codigo != 4 && codigo != 5){
                                    	progress.dismiss();
                                        Toast.makeText(CartaoUsuario.this, descricao, Toast.LENGTH_SHORT).show();
 
                                        }
                                    // Code 4 clears every key in MySignin. The final locals
                                    // captured in onCreate still hold the old values for any later
                                    // click.
                                    if(codigo == 4){
                                    	progress.dismiss();
                                        Toast.makeText(CartaoUsuario.this, "Já existe um cadastro com esse email", Toast.LENGTH_SHORT).show();
                                        SharedPreferences.Editor editor = sharedPreferencesSignin.edit();
                                	 	editor.clear();
                                	 	editor.commit();
                                	 	Log.i("log", "deletou");
                                         }
                                    // Code 5 is handled like code 4, with a CPF message instead of
                                    // an email message.
                                    if(codigo == 5){
	                                     	progress.dismiss();
	                                        Toast.makeText(CartaoUsuario.this, "Já existe um cadastro com esse CPF", Toast.LENGTH_SHORT).show();
	                                        SharedPreferences.Editor editor = sharedPreferencesSignin.edit();
	                                	 	editor.clear();
	                                	 	editor.commit();
	                                	 	Log.i("log", "deletou");
	                                	 	}
                                        else {
                                        	SharedPreferences.Editor editor = sharedPreferencesSignin.edit();
                                	 	editor.commit();
                                	 	Log.i("log", "deletou");
                                	 	}
                                }
                                catch (NumberFormatException e) { 
                                    e.printStackTrace(); 
                                } catch (JSONException e) { 
                                    e.printStackTrace(); 
                                    progress.dismiss();
                                    Toast.makeText(CartaoUsuario.this, "Erro na comunicação com o servidor", Toast.LENGTH_SHORT).show();
                                } 
                            }
                        });
                    }
                };
                thread.start();  	
            	
            }
        });
        
        // Submits the stored identity data without any address fields.
        pular.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
            	
            	
            	final ProgressDialog progress = new ProgressDialog(CartaoUsuario.this,R.style.JanelasMensagem); 
            	progress.setTitle("Por favor aguarde.");
            	progress.setMessage("Enviando dados.");
            	progress.setCancelable(true);   
            	progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            	progress.show();	
                        	
                enableViews(false);
                // A new request: an address typed before a failed OK is not sent
                wd = new WrapData();
                wd.setUrl("https://api.example/site/webservice/restcadastro.php");
                wd.setNome(nome);                                                     
                wd.setSexo(sexo);
                wd.setDate(Data);
                wd.setCpf(CPF);
                wd.setNomemae(nomedamae);
                wd.setEmail(email);
                wd.setEstado(Estados);
                wd.setCidade(cidade);
                wd.setSenha(senha);
               
                Thread thread = new Thread(){
                	
                    public void run() {
                        // The fresh WrapData built above is what this thread sends, so no address
                        // typed in the form goes out from this path.
                        answer = HttpConnection.getSetDataWeb(wd);
                        runOnUiThread(new Runnable() {                      
                            public void run() {
                                enableViews(true);
                                JSONObject mainobject;
                                try {
                                    mainobject = new JSONObject(answer);
                                    int codigo = mainobject.getInt("CodigoDoResultado");
                                    String descricao = mainobject.getString("DescricaoDoResultado"); 
                                    if (codigo == 0){
                                    	
                                    	SharedPreferences.Editor editorEditar = sharedPreferencesEditar.edit();
                                    	editorEditar.putString("Email", email);
                                    	editorEditar.putString("Nome", nome);
                                    	editorEditar.putString("Sexo", sexo);
                                    	editorEditar.putString("Data",Data);
                                    	editorEditar.putString("CPF", CPF);
                                    	editorEditar.putString("NomeDaMae", nomedamae);
                                    	editorEditar.putString("Estados", Estados);
                                    	editorEditar.putString("Cidade",cidade);
                                    	editorEditar.putString("Senha", senha);
		                            	editorEditar.commit();
		                            	
                                    	SharedPreferences.Editor editorSignin = sharedPreferencesSignin.edit();
                                    	editorSignin.putString("Email", email);
                                    	editorSignin.putString("Nome", nome);
                                    	editorSignin.putString("Sexo", sexo);
                                    	editorSignin.putString("Data",Data);
                                    	editorSignin.putString("CPF", CPF);
                                    	editorSignin.putString("NomeDaMae", nomedamae);
                                    	editorSignin.putString("Estados", Estados);
                                    	editorSignin.putString("Cidade",cidade);
                                    	editorSignin.putString("Senha", senha);
		                            	editorSignin.commit();
		                            	Log.i("log",email); 		                            
		                            	Toast.makeText(CartaoUsuario.this, "Cadastro realizado com sucesso", Toast.LENGTH_SHORT).show();
		                                Intent intent = new Intent(CartaoUsuario.this,ParabensActivity.class);
		                                startActivity(intent); 
		                                progress.dismiss();
                                    }

                                    if(codigo != 0 && codigo != 4 && codigo != 5){
                                    	progress.dismiss();
                                        // Unlike the OK path, code -1 here shows a fixed message
                                        // that all fields are required; other codes show the
                                        // server's description.
                                        Toast.makeText(CartaoUsuario.this, codigo == -1 ? "Todos os campos são obrigatórios" : descricao, Toast.LENGTH_SHORT).show();
 
                                        }
                                    if(codigo == 4){
                                    	progress.dismiss();
                                        Toast.makeText(CartaoUsuario.this, "Já existe um cadastro com esse email", Toast.LENGTH_SHORT).show();
                                        SharedPreferences.Editor editor = sharedPreferencesSignin.edit();
                                	 	editor.clear();
                                	 	editor.commit();
                                	 	Log.i("log", "deletou");
                                         }
                                    // As in the OK handler, the else below runs for every code
                                    // except 5 and commits an empty edit.
                                    if(codigo == 5){
	                                     	progress.dismiss();
	                                        Toast.makeText(CartaoUsuario.this, "Já existe um cadastro com esse CPF", Toast.LENGTH_SHORT).show();
	                                        SharedPreferences.Editor editor = sharedPreferencesSignin.edit();
	                                	 	editor.clear();
	                                	 	editor.commit();
	                                	 	Log.i("log", "deletou");
	                                	 	}
                                        else {
                                        	SharedPreferences.Editor editor = sharedPreferencesSignin.edit();
                                	 	editor.commit();
                                	 	Log.i("log", "deletou");
                                	 	}
                                }
                                catch (NumberFormatException e) { 
                                    e.printStackTrace(); 
                                } catch (JSONException e) { 
                                    e.printStackTrace(); 
                                    progress.dismiss();
                                    Toast.makeText(CartaoUsuario.this, "Erro na comunicação com o servidor", Toast.LENGTH_SHORT).show();
                                } 
                            }
                        });
                    }
                };
                thread.start();  	
            	
            }
        });
    }
    
    
 
    //habilita ou desabilita os campos
	public void enableViews(boolean status) {
		cep.setEnabled(status);
		endereco.setEnabled(status);
		numero.setEnabled(status);
		complemento.setEnabled(status);
		
	}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_cartao_usuario, menu);
    return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_settings) {
        // The settings item is consumed without any action.
        return true;
    }

    return super.onOptionsItemSelected(item);
}
}
