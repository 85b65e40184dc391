/*
 * Lets a logged-in user send a relative's or friend's name, email and relationship code to a web
 * service through HttpConnectionMail, then opens BalaoActivity on success. onCreate reads the
 * sender email from MyPrefs; when it is empty, a dialog offers login or registration and returns
 * to MainActivity when it is dismissed. The send handler validates the form, turns the spinner
 * choice into a code, and runs the request on a background thread whose JSON reply is handled on
 * the UI thread. The Back key, the Up button and onBackPressed each start MainActivity.
 */
package br.com.quarozo.doemaisvida.pet.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.quarozo.doemaisvida.pet.MainActivity;
import br.com.quarozo.doemaisvida.pet.R;
import br.com.quarozo.doemaisvida.pet.domain.Validator;
import br.com.quarozo.doemaisvida.pet.domain.WrapData;
import br.com.quarozo.doemaisvida.pet.util.HttpConnectionMail;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ComuniqueActivity extends ActionBarActivity {

	SharedPreferences sharedpreferences;
	public static final String MyPREFERENCES = "MyPrefs" ;
	EditText nomedest,destemail,subject,msgbody,destmail2,destmail3,destmail4,nomedest2,nomedest3,nomedest4,nomedest5;
	Button buttonsend;
	Toolbar toolbartop;
	private WrapData wd;
	private String answer;
	ScrollView scroller;
	ArrayAdapter<String> familia;
	Toolbar mtoolbarbottom;
	/**
	 * Relationship code sent with the request, set to the spinner index times ten.
	 */
	private int posicao;
	/**
	 * Index 0 is a placeholder label; selecting it still sends code 0, because the handler does
	 * not reject it.
	 */
	public static final String[] relacao = {
        "RELAÇÃO",
        "Pai",
        "Mãe",
        "Avó(ô)",  
        "Filho",
        "Irmão",
        "Tio",
        "Primo",
        "Amigo(a)",
        "Cônjuge",
        "Outros",};
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comunique);
		toolbartop = (Toolbar) findViewById(R.id.tb_comuniqueactivity);
		setSupportActionBar(toolbartop);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		sharedpreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
		// The stored email identifies the sender; it is empty when no login has been saved.
		final String email = (sharedpreferences.getString("Email", ""));
		
		if(!email.equals("")){
			Log.i("func", "funcionou vc tem um login");
		}
		else if (!email.equals(null)){
			new MaterialDialog(this)
	           	.setTitle("OPS!!!")
	           	.setMessage("Parece que você ainda não tem um cadastro ou não está logado. Por favor, faça seu login ou cadastre-se")
	           	.setPositiveButton("Logar", new View.OnClickListener() {
	               @Override
	               public void onClick(View v) {
	            	   Intent in = new Intent(ComuniqueActivity.this,LoginActivity.class);
	       			   startActivity(in);
	               }
	           })
	           	.setNegativeButton("Cadastrar", new View.OnClickListener() {
	               @Override
	               public void onClick(View v) {
	               Intent in2 = new Intent(ComuniqueActivity.this,CadastroActivity.class);
	   			   startActivity(in2);
	           }
	       })
	           	.setCanceledOnTouchOutside(true)
	           	.setOnDismissListener(new DialogInterface.OnDismissListener() {
	   			
					// Runs whenever the dialog is dismissed, for example by a touch outside it,
					// and opens MainActivity.
					@Override
					public void onDismiss(DialogInterface dialog) {
					Intent intent = new Intent(ComuniqueActivity.this,MainActivity.class);
					startActivity(intent);
					
				}
	   	})
	           .show();
		}
		
		// Setup continues even while the login dialog is showing, so the form is built beneath it.
		wd = new WrapData();
		nomedest = (EditText) findViewById(R.id.ed_nomeDest);
		destemail = (EditText) findViewById(R.id.ed_email);
		scroller = (ScrollView) findViewById(R.id.scroller);
		mtoolbarbottom = (Toolbar) findViewById(R.id.inc_tb_comunique_activity);
		familia = new ArrayAdapter<String>(this,R.layout.spinnercolor,relacao);
		familia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		final Spinner spinner = (Spinner) findViewById(R.id.spinner1); 
		spinner.setAdapter(familia);
		buttonsend = (Button) findViewById(R.id.botaoparaontent);
		buttonsend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) { 
				// Index times ten: index 3 (Avó(ô)) gives 30 and index 10 (Outros) gives 100. The
				// adapter has eleven entries, so each possible index has a case.
				switch (spinner.getSelectedItemPosition()) {
				case 0: posicao = 0;
					break;
				case 1: posicao = 10;
					break;
				case 2: posicao = 20;
					break;
				case 3: posicao = 30;
					break;
				case 4: posicao = 40;
					break;
				case 5: posicao = 50;
					break;
				case 6: posicao = 60;
					break;
				case 7: posicao = 70;
					break;
				case 8: posicao = 80;
					break;
				case 9: posicao = 90;
					break;
				case 10: posicao = 100;
					break;
				}               
				

				//valida email
				boolean email_valido  = Validator.validateEmail(destemail.getText().toString());
				if (!email_valido)
				{
				   destemail.setError("Email obrigatório");
				   // The second call replaces the first, showing the same message as white HTML
				   // text.
				   destemail.setError( Html.fromHtml("<font color='#ffffff'>Email obrigatório</font>"));
				}
				
				//valida se o campo do nome do destinatário é vazio
				boolean nome_valida  = Validator.validaNomeMae(nomedest.getText().toString());
				if (!nome_valida)
				{
				  nomedest.setError("Nome Obrigatório");
				  nomedest.setError( Html.fromHtml("<font color='#ffffff'>Nome Obrigatório</font>"));
				}  
				// Both checks run before this return, so both fields can show their errors at the
				// same time.
				if (!email_valido || !nome_valida) {
					return;
				}
				                					
				// Disables the two text fields and the send button until the reply has been
				// handled.
				enableViews(false);			
			    wd.setUrl("https://api.example/site/webservice/restcadastro.php");
			    // Only the sender's email comes from preferences; no other sender data is set on
			    // wd.
			    wd.setEmail(email);
			    wd.setNomedoparente(nomedest.getText().toString());
			    wd.setEmaildoparente(destemail.getText().toString());
			    wd.setCodigodoparente(posicao);
			    
			    Thread thread = new Thread(){
			    	
			        public void run() {
			            // The reply is expected to be JSON carrying CodigoDoResultado.
			            answer = HttpConnectionMail.getSetDataWebMail(wd);
			            runOnUiThread(new Runnable() {			            	
			                public void run() {
			                    enableViews(true);
			                    JSONObject mainobject;								
			                    try {
			                        mainobject = new JSONObject(answer);
			                        int codigo = mainobject.getInt("CodigoDoResultado");
			                        // Code 0 opens BalaoActivity. Any other code asks the user to
			                        // check the fields, without showing the server's description.
			                        if (codigo==0){
			                        Toast.makeText(ComuniqueActivity.this,"Email enviado com sucesso", Toast.LENGTH_SHORT).show();
			                        Intent intent = new Intent(ComuniqueActivity.this,BalaoActivity.class);
			                        startActivity(intent);
			                        
			                        }
			                        else if(codigo != 0){
			                        Toast.makeText(ComuniqueActivity.this,"Por favor checar os campos", Toast.LENGTH_SHORT).show(); 
			                                                    }
			                        
			                    }
			                    catch (NumberFormatException e) { 
			                        e.printStackTrace(); 
			                    } catch (JSONException e) { 
			                        e.printStackTrace(); 
			                        Toast.makeText(ComuniqueActivity.this,"Erro na comunicação com o servidor", Toast.LENGTH_SHORT).show();
			                    } 
			                }
			            });
			        }
			    };
			    thread.start();				
				
			}
		});
		
	   }

	/**
	 * Focus is given to the scroller so that its key listener receives the Back key; the listener
	 * is set again on every resume.
	 */
	public void onResume() { 
		super.onResume();
     
        scroller.setFocusableInTouchMode(true);
        scroller.requestFocus();
        scroller.setOnKeyListener(new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Reacts only to key release, so a single Back press starts MainActivity once and
            // returns true to consume the event.
            if(event.getAction() == KeyEvent.ACTION_UP) {
                if(keyCode == KeyEvent.KEYCODE_BACK)
                { Intent intent = new Intent(ComuniqueActivity.this,MainActivity.class);
                startActivity(intent);
                    
                    return true;
                }
            }
            return false;
        }
    });
}
	
/**
 * Only request code 0 with RESULT_CANCELED opens BalaoActivity; any other code or result is
 * ignored.
 */
public void onActivityResult(int reqCode, int resultCode, Intent data) {   
super.onActivityResult(reqCode, resultCode, data);
  switch (reqCode) {
    case (0): 
      if (resultCode == RESULT_CANCELED) {
    	  Intent myIntent = new Intent(this,BalaoActivity.class);
    	  startActivity(myIntent);
      }
      break;
  }
}
	
	/**
	 * Locks the two inputs and the send button together, so a second request cannot be started
	 * from this form while one is pending.
	 */
	public void enableViews(boolean status) {               
        destemail.setEnabled(status);
        nomedest.setEnabled(status);
        buttonsend.setEnabled(status);
    }
	/**
	 * Sleeps 200 ms on its own thread, then scrolls the form to the bottom on the UI thread. If
	 * the sleep is interrupted, the exception is printed and no scroll happens.
	 */
	void scrollDown() {
	    Thread scrollThread = new Thread() {

	      public void run() {
	        try {
	          sleep(200);
	          ComuniqueActivity.this.runOnUiThread(new Runnable() {

	            public void run() {
	              scroller.fullScroll(ScrollView.FOCUS_DOWN);
	            }
	          });
	        } catch (Exception e) {
	          e.printStackTrace();
	        }
	      }
	    };
	    scrollThread.start();
	  }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Intent is built for every item but is used only for the home (Up) button.
		Intent intent = new Intent(ComuniqueActivity.this,MainActivity.class);
		      switch (item.getItemId()) {
		      case android.R.id.home:   
			    startActivity(intent);	       
		        
		        return true;
		    default:
		   return super.onOptionsItemSelected(item);
		      }
	}
	@Override
	public void onBackPressed() {
	    // Starts MainActivity first, then lets the default handling finish this activity.
	    Intent intent = new Intent(ComuniqueActivity.this,MainActivity.class);
		startActivity(intent);
		super.onBackPressed();
    }
	

}
