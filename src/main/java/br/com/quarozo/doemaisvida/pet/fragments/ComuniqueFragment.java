/*
 * Builds a form of up to four relative rows, each with a name, an e-mail and a relation spinner.
 * On send it posts each valid row, together with the user's stored e-mail, to a web service
 * through HttpConnectionMail. onCreateView reads the stored e-mail and shows a login-or-register
 * dialog when there is none. It also wires the add buttons that reveal rows 2 to 4 one at a time,
 * and the send button. Each send runs on its own thread and hands the JSON reply to the activity's
 * UI thread, which clears that row on result code 0. Row 1's request, the progress dialog and
 * posicao are fragment fields reused across every click.
 */
package br.com.quarozo.doemaisvida.pet.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import br.com.quarozo.doemaisvida.pet.MainActivity;
import br.com.quarozo.doemaisvida.pet.R;
import br.com.quarozo.doemaisvida.pet.activities.BusqueFotoActivity;
import br.com.quarozo.doemaisvida.pet.activities.CadastroActivity;
import br.com.quarozo.doemaisvida.pet.activities.LoginActivity;
import br.com.quarozo.doemaisvida.pet.domain.Validator;
import br.com.quarozo.doemaisvida.pet.domain.WrapData;
import br.com.quarozo.doemaisvida.pet.util.HttpConnectionMail;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field holds a view or state of the current view, so the fields are usable only after
 * onCreateView has run.
 */
public class ComuniqueFragment extends Fragment {


    /**
     * Row 1 is nomedest with destemail. Row N, for N from 2 to 4, is nomedestN with destmailN.
     * nomedest5 has no e-mail or spinner and is only ever set GONE or INVISIBLE, acting as a blank
     * spacer.
     */
    EditText subject,msgbody,nomedest,destemail,destmail2,destmail3,destmail4;
    EditText nomedest2,nomedest3,nomedest4,nomedest5;
    /**
     * Request for row 1. It is refilled field by field on each click before its thread reads it.
     */
    private WrapData wd;
    /**
     * Relation code of row 1, set by the switch in the send handler: ten times the selected
     * position, so 0 to 100.
     */
    private int posicao;
    Toolbar toolbartop,mtoolbarbottom;
    /**
     * Recreated on every send click and shared by the replies of all rows. Whichever reply arrives
     * first dismisses it.
     */
    ProgressDialog mProgressDialog;
    private String answer;
    ScrollView scroller;
    SharedPreferences sharedpreferences;
    /**
     * Reassigned once per spinner, so each spinner gets its own adapter over relacao. After
     * onCreateView the field holds spinner4's adapter.
     */
    ArrayAdapter<String> familia;
    /**
     * Name of the private preferences file read for the "Email" key below.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Spinner entries. Index 0 is a header, so a row left on it sends relation code 0, and each
     * successful send resets its spinner back to it.
     */
    public static final String[] relacao= {"RELAÇÃO", "Pai", "Mãe", "Avó(ô)", "Filho", "Irmão","Tio","Primo","Amigo(a)","Cônjuge","Outros"};


    /**
     * Builds the whole form and all its listeners in one pass. Rows 2 to 4 start GONE behind the
     * add buttons, and the send handler captures the spinners and the stored e-mail as locals.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comunique, container, false);

        // The "Email" value is read once, here. Every send below posts this same value, even if
        // the user logs in later without the view being rebuilt.
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);


        // A missing key yields the default "", which this code treats as not logged in.
        String email = sharedpreferences.getString("Email", "");
        // equals(null) is false for any string, so the second test always holds and the dialog
        // appears exactly when the stored e-mail is empty.
        if(email.equals("") && email.equals(null) == false) {
            // Offers login or registration, each button starting its activity. Any dismissal,
            // including a touch outside the dialog, starts MainActivity through the listener
            // below.
            final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity())
                    .setTitle("OPS!!!")
                    .setMessage("Parece que você ainda não tem um cadastro ou não está logado. Por favor, faça seu login ou cadastre-se")
                    .setPositiveButton("Logar", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent in = new Intent(getActivity(), LoginActivity.class);
                            startActivity(in);
                        }
                    })
                    .setNegativeButton("Cadastrar", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent in2 = new Intent(getActivity(), CadastroActivity.class);
                            startActivity(in2);
                        }
                    }).setCanceledOnTouchOutside(true).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Runs whenever the dialog closes, so a user who leaves the dialog is
                            // taken to MainActivity rather than left on this form.
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            startActivity(intent);
                        }
                    }
);
            // show() returns at once, so the rest of the form is still built behind the dialog.
            mMaterialDialog.show();
        }

        // Row 1's send posts this WrapData; rows 2 to 4 each post a WrapData of their own, so
        // sends running at once don't read each other's fields.
        wd = new WrapData();

        // Row 1 stays visible. It is the only row whose fields get error marks and are locked by
        // enableViews.
        nomedest = (EditText)view.findViewById(R.id.ed_nomeDest);
        destemail = (EditText)view .findViewById(R.id.ed_email);
        destmail2 = (EditText)view .findViewById(R.id.ed_email2);
        destmail3 = (EditText)view .findViewById(R.id.ed_email3);
        destmail4 = (EditText)view .findViewById(R.id.ed_email4);

        scroller = (ScrollView)view.findViewById(R.id.scroller);

        mtoolbarbottom = (Toolbar) view.findViewById(R.id.inc_tb_comunique); // Attaching the layout to the toolbar object

        // Each spinner gets a fresh adapter built the same way: spinnercolor styles the closed
        // spinner and the platform item styles the drop-down list.
        familia = new ArrayAdapter<String>(getActivity(), R.layout.spinnercolor, relacao);
        familia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner spinner = (Spinner) view.findViewById(R.id.spinner1); // Cria um Objeto Spinner para manipular no codigo o spinner
        spinner.setAdapter(familia); // Seta o Adapter que criamos acima para popular o spinner

        familia = new ArrayAdapter<String>(getActivity(), R.layout.spinnercolor, relacao);
        familia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner spinner2 = (Spinner) view.findViewById(R.id.spinner2); // Cria um Objeto Spinner para manipular no codigo o spinner
        spinner2.setAdapter(familia); // Seta o Adapter que criamos acima para popular o spinner
        // Rows 2 to 4 start GONE, taking no layout space, until the add buttons reveal them.
        spinner2.setVisibility(View.GONE);

        nomedest2 = (EditText)view.findViewById(R.id.ed_nomeDest2);
        nomedest2.setVisibility(View.GONE);
        // The same id was looked up above, so this returns the same view and only adds the GONE
        // setting.
        destmail2 = (EditText)view .findViewById(R.id.ed_email2);
        destmail2.setVisibility(View.GONE);



        familia = new ArrayAdapter<String>(getActivity(), R.layout.spinnercolor, relacao);
        familia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner spinner3 = (Spinner) view.findViewById(R.id.spinner3); // Cria um Objeto Spinner para manipular no codigo o spinner
        spinner3.setAdapter(familia); // Seta o Adapter que criamos acima para popular o spinner
        spinner3.setVisibility(View.GONE);

        nomedest3 = (EditText)view.findViewById(R.id.ed_nomeDest3);
        nomedest3.setVisibility(View.GONE);
        destmail3 = (EditText)view .findViewById(R.id.ed_email3);
        destmail3.setVisibility(View.GONE);

        familia = new ArrayAdapter<String>(getActivity(), R.layout.spinnercolor, relacao);
        familia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner spinner4 = (Spinner) view.findViewById(R.id.spinner4); // Cria um Objeto Spinner para manipular no codigo o spinner
        spinner4.setAdapter(familia); // Seta o Adapter que criamos acima para popular o spinner
        spinner4.setVisibility(View.GONE);


        nomedest4 = (EditText)view.findViewById(R.id.ed_nomeDest4);
        nomedest4.setVisibility(View.GONE);
        destmail4 = (EditText)view .findViewById(R.id.ed_email4);
        destmail4.setVisibility(View.GONE);

        // nomedest5 has no matching e-mail or spinner. The add handlers switch it from GONE to
        // INVISIBLE only so that it takes up space.
        nomedest5 = (EditText)view.findViewById(R.id.ed_nomeDest5);
        nomedest5.setVisibility(View.GONE);

        // The add buttons form a chain. buttonAdd reveals row 2 and buttonAdd2, buttonAdd2 reveals
        // row 3 and buttonAdd3, and buttonAdd3 reveals row 4. Each hides itself after use, so rows
        // appear in order and each at most once.
        final CircleButton buttonAdd4 = (CircleButton)view.findViewById(R.id.circleButon4);
        buttonAdd4.setVisibility(View.GONE);

        buttonAdd4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Shows row 4's e-mail and spinner but not nomedest4, and holds the nomedest5
                // spacer INVISIBLE below them.
                nomedest5.setVisibility(View.INVISIBLE);
                destmail4.setVisibility(View.VISIBLE);
                spinner4.setVisibility(View.VISIBLE);
                scrollDown();
            }
        });
        final CircleButton buttonAdd3 = (CircleButton)view.findViewById(R.id.circleButon3);
        buttonAdd3.setVisibility(View.GONE);

        buttonAdd3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Last step of the chain: this handler shows no further add button, so row 4 is
                // the deepest row it reveals.
                buttonAdd3.setVisibility(View.GONE);
                // Row 4 appears with the nomedest5 spacer set INVISIBLE beneath it, so the bottom
                // the scroller reaches lies below row 4.
                nomedest4.setVisibility(View.VISIBLE);
                destmail4.setVisibility(View.VISIBLE);
                spinner4.setVisibility(View.VISIBLE);
                nomedest5.setVisibility(View.INVISIBLE);
                scrollDown();


            }
        });
        final CircleButton buttonAdd2 = (CircleButton)view.findViewById(R.id.circleButon2);
        buttonAdd2.setVisibility(View.GONE);
        buttonAdd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Row 3 appears. nomedest4 goes from GONE to INVISIBLE, so it keeps its height in
                // the layout while staying hidden and the scrollable content grows by that much.
                nomedest3.setVisibility(View.VISIBLE);
                destmail3.setVisibility(View.VISIBLE);
                spinner3.setVisibility(View.VISIBLE);
                nomedest4.setVisibility(View.INVISIBLE);
                buttonAdd3.setVisibility(View.VISIBLE);
                buttonAdd2.setVisibility(View.GONE);
                scrollDown();


            }
        });

        final CircleButton buttonAdd = (CircleButton)view.findViewById(R.id.circleButon);

        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Row 2 appears. Unlike GONE, INVISIBLE keeps nomedest3's height, so the bottom
                // that scrollDown reaches lies below row 2 and buttonAdd2.
                nomedest2.setVisibility(View.VISIBLE);
                destmail2.setVisibility(View.VISIBLE);
                spinner2.setVisibility(View.VISIBLE);
                buttonAdd2.setVisibility(View.VISIBLE);
                nomedest3.setVisibility(View.INVISIBLE);
                buttonAdd.setVisibility(View.GONE);
                // The scroll is delayed so that it measures a layout that already includes the
                // newly shown views.
                scrollDown();


            }
        });


      // Each click checks and sends up to four rows independently. Row 1 drives the error marks
      // and releases the dialog when invalid. Rows 2 to 4 are sent silently when valid, and a
      // failing row never stops the others.
      Button buttonsend = (Button)view.findViewById(R.id.botaoenviaremail);

        buttonsend.setOnClickListener(new View.OnClickListener() {

                                          public void onClick(View v) {

                                              // The replies are handled on this activity even when
                                              // the user has left the fragment before they arrive.
                                              final FragmentActivity activity = getActivity();

                                              // The field is replaced on every click, so replies
                                              // still in flight from an earlier click dismiss this
                                              // newer dialog.
                                              mProgressDialog = new ProgressDialog(getActivity(),R.style.JanelasMensagem);
                                              mProgressDialog.setTitle("Doe+Vida Comunique");
                                              mProgressDialog.setMessage("Enviando...");
                                              mProgressDialog.setIndeterminate(false);
                                              // Shown before validation, so when row 1 is invalid
                                              // it appears and is dismissed again further down in
                                              // the same click.
                                              mProgressDialog.show();


                                              // Each relation position maps to ten times its
                                              // index, so "Mãe" at position 2 sends 20 and
                                              // "Outros" at 10 sends 100. Position 0 is the
                                              // "RELAÇÃO" header and sends 0.
                                              switch (spinner.getSelectedItemPosition())
                                              {
                                                  case 0:
                                                      posicao = 0;
                                                      break;
                                                  case 1:
                                                      posicao = 10;
                                                      break;
                                                  case 2:
                                                      posicao = 20;
                                                      break;
                                                  case 3:
                                                      posicao = 30;
                                                      break;
                                                  case 4:
                                                      posicao = 40;
                                                      break;
                                                  case 5:
                                                      posicao = 50;
                                                      break;
                                                  case 6:
                                                      posicao = 60;
                                                      break;
                                                  case 7:
                                                      posicao = 70;
                                                      break;
                                                  case 8:
                                                      posicao = 80;
                                                      break;
                                                  case 9:
                                                      posicao = 90;
                                                      break;
                                                  case 10:
                                                      posicao = 100;
                                                      break;
                                              }

                                              // Both row 1 checks run before any decision, so both
                                              // fields can be marked at once. Their result gates
                                              // only row 1's thread.
                                              boolean email_valido = Validator.validateEmail(destemail.getText().toString());
                                              if (email_valido == false) {
                                                  destemail.setError("Email obrigatório");
                                                  // The second call replaces the first message with
                                                  // the same text styled white through HTML.
                                                  destemail.setError(Html.fromHtml("<font color='#ffffff'>Email obrigatório</font>"));


                                              }
                                              // The same name check is applied to the names of
                                              // rows 2 to 4 below.
                                              boolean nome_valida = Validator.validaNomeMae(nomedest.getText().toString());
                                              if (nome_valida == false) {
                                                  nomedest.setError("Nome obrigatório");
                                                  nomedest.setError(Html.fromHtml("<font color='#ffffff'>Nome obrigatório</font>"));

                                              }



                                              // Locked before the thread is built. The fields are
                                              // unlocked either by the invalid branch below or by
                                              // the first reply from any row, since every reply
                                              // calls enableViews(true).
                                              enableViews(false);
                                              // All four rows post to this same URL. wd is filled
                                              // even when row 1 is invalid, but only thread t
                                              // reads it, and t starts only for a valid row.
                                              wd.setUrl("https://service.example/site/webservice/restcadastro.php");
                                              // The stored e-mail captured when the view was
                                              // created is sent as the user's address for every
                                              // row.
                                              wd.setEmail(email);
                                              wd.setNomedoparente(nomedest.getText().toString());
                                              wd.setEmaildoparente(destemail.getText().toString());
                                              // posicao was just set by the switch above. Rows 2
                                              // to 4 compute the same code inline as position
                                              // times ten.
                                              wd.setCodigodoparente(posicao);


                                              // Built before the validity check so that it can
                                              // capture wd, but started only when both row 1
                                              // checks passed.
                                              Thread t = new Thread() {


                                                  public void run() {

                                                      // Blocking network call kept off the UI thread. The
                                                      // reply is parsed back on the UI thread because
                                                      // views, toasts and the dialog must be touched
                                                      // there.
                                                      final String answer = HttpConnectionMail.getSetDataWebMail(wd);
                                                      activity.runOnUiThread(new Runnable() {
                                                          public void run() {
                                                              // Runs before parsing, so row 1's fields unlock
                                                              // whatever the outcome, even while another row's
                                                              // send is still running.
                                                              enableViews(true);
                                                              JSONObject c;
                                                              try {
                                                                  c = new JSONObject(answer);
                                                                  // A missing key, or a value that is not a number,
                                                                  // throws JSONException and lands in the server-error
                                                                  // branch.
                                                                  int cod = c.getInt("CodigoDoResultado");

                                                                  // Result code 0 clears row 1 and resets its spinner
                                                                  // to the header, ready for another relative.
                                                                  if (cod == 0) {

                                                                      mProgressDialog.dismiss();
                                                                      Toast.makeText(activity, "Email enviado com sucesso", Toast.LENGTH_SHORT).show();
                                                                      nomedest.setText("");
                                                                      destemail.setText("");
                                                                      spinner.setSelection(0);

                                                                  } else if (cod != 0) {

                                                                      // Any non-zero code only shows a toast. The row
                                                                      // keeps its text so the user can correct it.
                                                                      mProgressDialog.dismiss();
                                                                      Toast.makeText(activity, "Por favor checar os campos", Toast.LENGTH_SHORT).show();


                                                                  }

                                                              } catch (NumberFormatException e) {

                                                                  // Closes the dialog without a toast, so no message
                                                                  // explains the outcome.
                                                                  mProgressDialog.dismiss();
                                                                  e.printStackTrace();
                                                              } catch (JSONException e) {
                                                                  // Raised when the reply is not a JSON object or
                                                                  // lacks a numeric CodigoDoResultado.
                                                                  mProgressDialog.dismiss();
                                                                  e.printStackTrace();
                                                                  Toast.makeText(activity, "Erro na comunicação com o servidor", Toast.LENGTH_SHORT).show();
                                                              }

                                                          }
                                                      });

                                                  }

                                              };
                                              // With row 1 invalid no request is made, and its
                                              // fields and the dialog are released at once. Rows 2
                                              // to 4 below are still checked and may still send.
                                              if (email_valido && nome_valida) {
                                                  t.start();
                                              } else {
                                                  enableViews(true);
                                                  mProgressDialog.dismiss();
                                              }

                                              // Rows 2 to 4 are checked on every click, even while
                                              // hidden. A failing row only has its text logged and
                                              // gets no error mark.
                                              boolean email_valido2 = Validator.validateEmail(destmail2.getText().toString());
                                              if (email_valido2 == false) {
                                                  Log.i("log", destmail2.getText().toString());

                                              }
                                              boolean nome_valida2 = Validator.validaNomeMae(nomedest2.getText().toString());
                                              if (nome_valida2 == false) {
                                                  Log.i("log",nomedest2.getText().toString());

                                              }

                                              if (nome_valida2 == true && email_valido2 == true) {

                                                  // This locks row 1's fields again, even when row 1
                                                  // was invalid and has just been unlocked. Row 2's
                                                  // reply unlocks them.
                                                  enableViews(false);
                                                  final WrapData wd2 = new WrapData();
                                                  wd2.setUrl("https://service.example/site/webservice/restcadastro.php");
                                                  wd2.setEmail(email);
                                                  wd2.setNomedoparente(nomedest2.getText().toString());
                                                  wd2.setEmaildoparente(destmail2.getText().toString());
                                                  // Same code as row 1's switch. For example, Irmão at
                                                  // position 5 gives 5 * 10 = 50.
                                                  wd2.setCodigodoparente(spinner2.getSelectedItemPosition() * 10);


                                                  Thread t2 = new Thread() {


                                                      public void run() {

                                                          // Reply handling mirrors row 1's, but success clears
                                                          // row 2's fields. The shared dialog is dismissed by
                                                          // whichever reply comes first.
                                                          final String answer = HttpConnectionMail.getSetDataWebMail(wd2);
                                                          activity.runOnUiThread(new Runnable() {
                                                              public void run() {
                                                                  enableViews(true);
                                                                  JSONObject c;
                                                                  try {
                                                                      c = new JSONObject(answer);
                                                                      int cod = c.getInt("CodigoDoResultado");

                                                                      if (cod == 0) {

                                                                          mProgressDialog.dismiss();
                                                                          Toast.makeText(activity, "Email enviado com sucesso", Toast.LENGTH_SHORT).show();
                                                                          nomedest2.setText("");
                                                                          destmail2.setText("");
                                                                          spinner2.setSelection(0);

                                                                      } else if (cod != 0) {

                                                                          mProgressDialog.dismiss();
                                                                          Toast.makeText(activity, "Por favor checar os campos", Toast.LENGTH_SHORT).show();


                                                                      }

                                                                  } catch (NumberFormatException e) {

                                                                      mProgressDialog.dismiss();
                                                                      e.printStackTrace();
                                                                  } catch (JSONException e) {
                                                                      mProgressDialog.dismiss();
                                                                      e.printStackTrace();
                                                                      Toast.makeText(activity, "Erro na comunicação com o servidor", Toast.LENGTH_SHORT).show();
                                                                  }

                                                              }
                                                          });

                                                      }

                                                  };
                                                  // Rows are started in order, but their replies can
                                                  // arrive in any order.
                                                  t2.start();

                                              }

                                              boolean email_valido3 = Validator.validateEmail(destmail3.getText().toString());
                                              if (email_valido3 == false) {
                                                  Log.i("log", destmail3.getText().toString());

                                              }
                                              boolean nome_valida3 = Validator.validaNomeMae(nomedest3.getText().toString());
                                              if (nome_valida3 == false) {
                                                  Log.i("log", nomedest3.getText().toString());

                                              }

                                              // Row 3 follows the same steps as row 2, with its
                                              // own request object and fields.
                                              if (nome_valida3 == true && email_valido3 == true) {

                                                  enableViews(false);
                                                  final WrapData wd3 = new WrapData();
                                                  wd3.setUrl("https://service.example/site/webservice/restcadastro.php");
                                                  wd3.setEmail(email);
                                                  wd3.setNomedoparente(nomedest3.getText().toString());
                                                  wd3.setEmaildoparente(destmail3.getText().toString());

                                                  // Relation code for row 3. For example, Amigo(a) at
                                                  // position 8 gives 80.
                                                  wd3.setCodigodoparente(spinner3.getSelectedItemPosition() * 10);


                                                  Thread t3 = new Thread() {


                                                      public void run() {

                                                          final String answer = HttpConnectionMail.getSetDataWebMail(wd3);
                                                          activity.runOnUiThread(new Runnable() {
                                                              public void run() {
                                                                  enableViews(true);
                                                                  JSONObject c;
                                                                  try {
                                                                      c = new JSONObject(answer);
                                                                      int cod = c.getInt("CodigoDoResultado");

                                                                      if (cod == 0) {

                                                                          mProgressDialog.dismiss();
                                                                          Toast.makeText(activity, "Email enviado com sucesso", Toast.LENGTH_SHORT).show();
                                                                          nomedest3.setText("");
                                                                          destmail3.setText("");
                                                                          spinner3.setSelection(0);

                                                                      } else if (cod != 0) {
                                                                          mProgressDialog.dismiss();

                                                                          Toast.makeText(activity, "Por favor checar os campos", Toast.LENGTH_SHORT).show();


                                                                      }

                                                                  } catch (NumberFormatException e) {

                                                                      mProgressDialog.dismiss();
                                                                      e.printStackTrace();
                                                                  } catch (JSONException e) {
                                                                      mProgressDialog.dismiss();
                                                                      e.printStackTrace();
                                                                      Toast.makeText(activity, "Erro na comunicação com o servidor", Toast.LENGTH_SHORT).show();
                                                                  }

                                                              }
                                                          });

                                                      }

                                                  };
                                                  // Started alongside any other row threads from this
                                                  // click. Each runs its own request with nothing
                                                  // shared between them but the progress dialog and
                                                  // row 1's lock.
                                                  t3.start();

                                              }

                                              boolean email_valido4 = Validator.validateEmail(destmail4.getText().toString());
                                              if (email_valido4 == false) {
                                                  Log.i("log", destmail4.getText().toString());

                                              }
                                              boolean nome_valida4 = Validator.validaNomeMae(nomedest4.getText().toString());
                                              if (nome_valida4 == false) {
                                                  Log.i("log", nomedest4.getText().toString());

                                              }

                                              // Row 4 is sent whenever nomedest4 and destmail4
                                              // pass, whichever add button revealed them.
                                              if (nome_valida4 == true && email_valido4 == true) {

                                                  enableViews(false);
                                                  final WrapData wd4 = new WrapData();
                                                  wd4.setUrl("https://service.example/site/webservice/restcadastro.php");
                                                  wd4.setEmail(email);
                                                  wd4.setNomedoparente(nomedest4.getText().toString());
                                                  wd4.setEmaildoparente(destmail4.getText().toString());
                                                  // Relation code for row 4. For example, a spinner
                                                  // left on the header at position 0 gives 0.
                                                  wd4.setCodigodoparente(spinner4.getSelectedItemPosition() * 10);


                                                  Thread t4 = new Thread() {


                                                      public void run() {

                                                          final String answer = HttpConnectionMail.getSetDataWebMail(wd4);
                                                          activity.runOnUiThread(new Runnable() {
                                                              public void run() {
                                                                  enableViews(true);
                                                                  JSONObject c;
                                                                  try {
                                                                      c = new JSONObject(answer);
                                                                      int cod = c.getInt("CodigoDoResultado");

                                                                      if (cod == 0) {

                                                                          mProgressDialog.dismiss();
                                                                          Toast.makeText(activity, "Email enviado com sucesso", Toast.LENGTH_SHORT).show();
                                                                          nomedest4.setText("");
                                                                          destmail4.setText("");
                                                                          spinner4.setSelection(0);

                                                                      } else if (cod != 0) {
                                                                          mProgressDialog.dismiss();

                                                                          Toast.makeText(activity, "Por favor checar os campos", Toast.LENGTH_SHORT).show();


                                                                      }

                                                                  } catch (NumberFormatException e) {

                                                                      mProgressDialog.dismiss();
                                                                      e.printStackTrace();
                                                                  } catch (JSONException e) {
                                                                      mProgressDialog.dismiss();
                                                                      e.printStackTrace();
                                                                      Toast.makeText(activity, "Erro na comunicação com o servidor", Toast.LENGTH_SHORT).show();
                                                                  }

                                                              }
                                                          });

                                                      }

                                                  };
                                                  t4.start();

                                              }


                                          }


                                      }

        );








        return view;


    }





    /**
     * Each resume replaces the root view's key listener with a fresh one. The root view is made
     * focusable and given focus because an OnKeyListener receives keys only while its own view
     * holds focus.
     */
    @Override
    public void onResume() {
        super.onResume();

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Once a text field takes focus, key events go to that field instead, and back falls
        // through to the activity's default handling.
        getView().setOnKeyListener(new View.OnKeyListener(){

            @Override
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
                // Checking ACTION_UP reacts once per press, since the back key also delivers an
                // ACTION_DOWN event first.
                if( event.getAction() == android.view.KeyEvent.ACTION_UP && keyCode == android.view.KeyEvent.KEYCODE_BACK)
                {


                    // Back starts MainActivity instead of the default back behaviour. Returning
                    // true consumes the event.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    return true;



                }



                // Every other key, and back's ACTION_DOWN, passes on unhandled.
                return false;
            }
        });
    }
    /**
     * Only request code 0 is handled: a cancelled result opens BusqueFotoActivity. Other results
     * and request codes are ignored.
     */
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch(reqCode) {
            case (0):
                if (resultCode == Activity.RESULT_CANCELED){
                    Intent myIntent = new Intent(getActivity(),BusqueFotoActivity.class);
                    startActivity(myIntent);
                }
                break;
        }
    }

    /**
     * Locks or unlocks only row 1's name and e-mail fields. Rows 2 to 4 and all spinners stay
     * editable during a send.
     */
    public void enableViews(boolean status) {

        destemail.setEnabled(status);
        nomedest.setEnabled(status);

    }

    /**
     * Scrolls the form to its bottom once a newly revealed row has been laid out.
     */
    void scrollDown() {
        // A plain thread sleeps 200 ms so the visibility change can be laid out before fullScroll
        // measures the content. fullScroll itself is then posted to the UI thread.
        Thread scrollThread = new Thread() {
            public void run() {
                try {
                    sleep(200);
                    // If the fragment is detached during the wait, getActivity() returns null. The
                    // resulting exception is caught and printed below, and the scroll is skipped.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // FOCUS_DOWN scrolls to the bottom of the content, which includes any
                            // INVISIBLE spacer below the newest row.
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


}
