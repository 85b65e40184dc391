/*
 * Collects a sign-up form (name, birth date, CPF, mother's name, email, sex, state, city,
 * password) and either posts it to a web service or, for the state at spinner position 18, checks
 * it locally and opens CartaoUsuario. onCreate looks up the views, sets up three spinner adapters
 * and attaches the listeners. The final submit listener does nothing until a sex is chosen, then
 * routes by state position to sendData or chamaTela2. sendData fills the shared WrapData and runs
 * every check through Validator; only then does it start a thread that calls HttpConnection and
 * hands the JSON reply back to the UI thread. Both paths write the form values into two
 * SharedPreferences files, and enableViews locks part of the form while a request runs.
 */
package br.com.quarozo.doemaisvida.pet.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.quarozo.doemaisvida.pet.R;
import br.com.quarozo.doemaisvida.pet.domain.Validator;
import br.com.quarozo.doemaisvida.pet.domain.WrapData;
import br.com.quarozo.doemaisvida.pet.util.HttpConnection;
import br.com.quarozo.doemaisvida.pet.util.Mask;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that uses the support ActionBar with a custom toolbar; the up arrow, handled in
 * onOptionsItemSelected, closes it.
 */
public class CadastroActivity extends ActionBarActivity {
    /**
     * Name of the first preferences file. It is written on the position-18 submit path and after a
     * successful registration, and no shown path clears it.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Name of the second preferences file. It gets the same keys as the first, but sendData clears
     * it whenever the server answers with any result code other than 0.
     */
    public static final String MySIGNIN = "MySignin";

    /**
     * Terms-of-use acceptance. Its checked state goes to Validator.validaCheck, and both submit
     * paths stop with a toast when that check fails.
     */
    CheckBox checkBox;

    /**
     * Text inputs are read directly at submit time and nothing is cached, so each check and each
     * preferences write sees the field's current text.
     */
    private EditText etNome;
    private EditText etData;
    private EditText etCpf;
    private EditText nomedamamae;
    private EditText etEmail;
    Spinner etSexo;
    /**
     * City spinner over the cidades list. It is visible only while the state spinner is at
     * position 18.
     */
    private  Spinner cidade;
    private EditText senha;
    private EditText confirmaSenha;
    /**
     * Free-text city field. It is shown for every state position except 18, and sendData sends its
     * text as the city in those cases.
     */
    private EditText estadoscampo;


    SharedPreferences sharedpreferences;
    SharedPreferences sharedPreferences2;
    private Toolbar mToolbar;
    private Toolbar toolbarbot;

    Button termos;

    /**
     * Single request object reused by every sendData call. Each call overwrites all its fields
     * before the worker thread reads it.
     */
    private WrapData wd;

    /**
     * Raw server reply. It is written on the background thread before that thread posts its
     * runnable with runOnUiThread, so the runnable reads the value that was already stored.
     */
    private String answer;

    /**
     * Adapters for the three spinners. Index 0 of every array is a placeholder label, so a
     * selected position of 0 means nothing real has been chosen.
     */
    ArrayAdapter<String> mEstados;
    ArrayAdapter<String> mSexo;
    ArrayAdapter<String> mCidades;

    //sexo
    private static final String[] sexo = new String[]{"   SEXO","  Masculino","  Feminino"};
    //estados
    private static final String[] estados = new String[]{"   ESTADO"," AC"," AL"," AP"," AM"," BA"," CE"," DF"," ES"," GO"," MA"," MT"," MS"," MG"," PA"," PB"," PE"," PI"," RJ"," RN"," RS"," RO"," RR"," SC"," SE"," SP"," TO"};
    //Cidades do estado do rio de janeiro:
    private static final String[] cidades = new String[]{" CIDADE","Angra dos Reis","Aperibé","Araruama","Areal","Armação dos Búzios","Arraial do Cabo","Barra do Piraí","Barra Mansa","Belford Roxo","Bom Jardim","Bom Jesus do Itabapoana","Cabo Frio","Cachoeiras de Macacu","Cambuci","Campos dos Goytacazes","Cantagalo","Carapebus","Cardoso Moreira","Carmo","Casimiro de Abreu","Comendador Levy Gasparian","Conceição de Macabu","Cordeiro","Duas Barras","Duque de Caxias","Engenheiro Paulo de Frontin","Guapimirim","Iguaba Grande","Itaboraí","Itaguaí","Italva","Itaocara","Itaperuna","Itatiaia","Japeri","Laje do Muriaé","Macaé","Macuco","Magé","Mangaratiba","Maricá","Mendes","Mesquita","Miguel Pereira","Miracema","Natividade","Nilópolis","Niterói","Nova Friburgo","Nova Iguaçu","Paracambi","Paraíba do Sul","Paraty","Paty do Alferes","Petrópolis","Pinheiral","Piraí","Porciúncula","Porto Real","Quatis","Queimados","Quissamã","Resende","Rio Bonito","Rio Claro","Rio das Flores","Rio das Ostras","Rio de Janeiro","Santa Maria Madalena","Santo Antônio de Pádua","São Fidélis","São Francisco de Itabapoana","São Gonçalo","São João da Barra","São João de Meriti","Sao José de Ubá","São José do Vale do Rio Preto","São Pedro da Aldeia","São Sebastião do Alto","Sapucaia","Saquarema","Seropédica","Silva Jardim","Sumidouro","Tanguá","Teresópolis","Trajano de Morais","Três Rios","Valença","Varre-Sai","Vassouras","Volta Redonda"};
    /**
     * Submit button. It is one of the views enableViews toggles, so a second tap cannot start
     * another request while one is running.
     */
    Button click;
    /**
     * State spinner. Its selected position, not its text, decides both which city input is shown
     * and which submit path runs.
     */
    Spinner spinner;
    /**
     * Selection text captured once at the end of onCreate, right after setSelection(18), so it
     * holds " RJ". It is not updated when the user picks another state.
     */
    String spinnerresult;
    MaterialDialog mMaterialDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be looked up before masks, adapters and listeners are attached, because each
        // of those calls goes through a field assigned in this method.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro);
        mToolbar = (Toolbar) findViewById(R.id.tb_cadastro);

        setSupportActionBar(mToolbar);
        // Empty title, so the toolbar shows only the up arrow enabled on the next line.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        wd = new WrapData();

        etNome = (EditText) findViewById(R.id.ednome);
        etData = (EditText) findViewById(R.id.edniver);
        // Mask.insert returns a text watcher built from the pattern, so this field is reformatted
        // as the user types; the validators later receive the text as it stands after masking.
        etData.addTextChangedListener(Mask.insert("##/##/####", etData));
        etCpf = (EditText) findViewById(R.id.edcpf);
        etCpf.addTextChangedListener(Mask.insert("###.###.###-##",etCpf));
        nomedamamae = (EditText) findViewById(R.id.minhamamae);
        etEmail = (EditText) findViewById(R.id.edemail);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        senha = (EditText) findViewById(R.id.password);
        confirmaSenha = (EditText) findViewById(R.id.edconfirmasenha);
        estadoscampo = (EditText) findViewById(R.id.estadoscampo);

        // Hidden at start because the state spinner is preselected at position 18 below, where the
        // city comes from the cidades spinner instead.
        estadoscampo.setVisibility(View.GONE);

        //spinnercidades
        mCidades = new ArrayAdapter<>(this, R.layout.spinnercolor2, cidades);
        // The dropdown rows use the platform layout, while the closed spinner uses the app's
        // spinnercolor2 row.
        mCidades.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        cidade= (Spinner)findViewById(R.id.edmunicipio);
        cidade.setAdapter(mCidades);

        // Both files are opened once here, and a new editor is created for every write.
        sharedpreferences = getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
        sharedPreferences2 = getSharedPreferences(MySIGNIN,Context.MODE_PRIVATE);


        toolbarbot = (Toolbar) findViewById(R.id.inc_tb_cadastro);

        click = (Button) findViewById(R.id.botaoenviarformulario);

        termos = (Button) findViewById(R.id.termosdeuso);
        // The terms button only opens TermosdeUso; accepting the terms is done through the
        // checkbox.
        termos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CadastroActivity.this, TermosdeUso.class);
                startActivity(intent);
            }
        });

        //spinnersexo
        mSexo = new ArrayAdapter<>(
                this,R.layout.spinnercolor3, sexo);
        mSexo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Sex spinner. The submit listener treats its placeholder at position 0 as no choice and
        // returns without sending.
        etSexo = (Spinner) findViewById(R.id.spinnersexo);
        etSexo.setAdapter(mSexo);
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch(etSexo.getSelectedItemPosition()){
                    case 0:
                        break;

                    case 1:
                        etSexo.getSelectedItem().toString();
                        sendData();
                        break;
                    case 2:
                        etSexo.getSelectedItem().toString();
                        sendData();
                        break;
                }

            }
        });
        //Spinner estados
        mEstados = new ArrayAdapter<>(
                this,R.layout.spinnercolor2, estados);
        mEstados.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner= (Spinner)findViewById(R.id.spinnerestado);
        spinner.setAdapter(mEstados);
        // Preselects position 18. Index 0 is the placeholder and the states follow in list order
        // (AC=1 through RJ=18), so the form starts with the city spinner showing.
        spinner.setSelection(18);
        // Each pick toggles which city input is visible. Position 18 shows the cidades spinner and
        // hides the typed field, and every other position, the placeholder included, does the
        // reverse. For example, picking " SP" at 25 hides the spinner and shows estadoscampo.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch(spinner.getSelectedItemPosition()){
                    case 0:
                        spinner.getSelectedItem().toString();
                        estadoscampo.setVisibility(View.VISIBLE);
                        cidade.setVisibility(View.GONE);
                        break;
                    case 1:
                        spinner.getSelectedItem().toString();
                        estadoscampo.setVisibility(View.VISIBLE);
                        cidade.setVisibility(View.GONE);
                        break;
                    case 2:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 10:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 11:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 12:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 13:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 14:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 15:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 16:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 17:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 18:
                        // RJ: the city is picked from the list instead of typed
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.VISIBLE);
                        estadoscampo.setVisibility(View.GONE);
                        break;
                    case 19:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 20:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 21:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 22:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 23:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;

                    case 24:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;

                    case 25:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 26:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;
                    case 27:
                        spinner.getSelectedItem().toString();
                        cidade.setVisibility(View.GONE);
                        estadoscampo.setVisibility(View.VISIBLE);
                        break;

                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Logs every city pick and shows a toast when the placeholder is picked. It does not block
        // submission; the city is checked again by Validator in chamaTela2.
        cidade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Compares against the exact placeholder text, leading space included, so changing
                // index 0 of cidades means changing this string too.
                if(parent.getSelectedItem().toString().equals(" CIDADE")){
                    Toast.makeText(CadastroActivity.this, "Selecione uma cidade", Toast.LENGTH_SHORT).show();
                }
                Log.i("cidades", parent.getSelectedItem().toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(CadastroActivity.this, "Selecione uma cidade", Toast.LENGTH_SHORT).show();
            }
        });


        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This listener replaces the first one, so it keeps its check: no sex chosen, no send
                if(etSexo.getSelectedItemPosition() == 0){
                    return;
                }
                // Routing by state position: 18 goes to chamaTela2, which checks the form and
                // opens CartaoUsuario without contacting the server. Every other position,
                // including the placeholder 0, goes to sendData, where validaestado checks the
                // state.
                switch(spinner.getSelectedItemPosition()){
                    case 0:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;

                    case 1:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 2:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 3:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 4:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 5:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 6:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 7:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 8:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 9:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 10:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 11:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 12:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 13:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 14:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 15:
                        spinner.getSelectedItem().toString();
                        sendData();

                        break;
                    case 16:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 17:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 18:
                        spinner.getSelectedItem().toString();
                        chamaTela2();
                        break;
                    case 19:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 20:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 21:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 22:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 23:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 24:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 25:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 26:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                    case 27:
                        spinner.getSelectedItem().toString();
                        sendData();
                        break;
                }
            }
        });
        spinnerresult = spinner.getSelectedItem().toString();

    }

    /**
     * Checks the form for the position-18 path without any network call. If the city or state
     * check fails, only a toast is shown. Otherwise the remaining fields get error marks, and if
     * the checkbox is ticked the nine values are written to both preferences files before the
     * final test, so a later failed check does not undo that write. CartaoUsuario opens only when
     * the six field checks pass and the two passwords are equal.
     */
    public void chamaTela2(){

        if(spinner.getSelectedItem().toString().equals("ESTADO")){
            Toast.makeText(CadastroActivity.this, "", Toast.LENGTH_SHORT).show();
        }

        boolean cpf_valido = Validator.validateCPF(etCpf.getText().toString());
        if(!cpf_valido){
            // Each failed check sets the error twice; the second setError, with HTML-formatted
            // white text, replaces the plain message on the field.
            etCpf.setError("CPF inválido");
            etCpf.setError(Html.fromHtml("<font color='#ffffff'>CPF inválido</font>")  );
        }

        boolean email_valido = Validator.validateEmail(etEmail.getText().toString());
        if(!email_valido){
            etEmail.setError("Email inválido");
            etEmail.setError(Html.fromHtml("<font color='#ffffff'>Email inválido</font>")  );
        }
        // Reads the city spinner, not the typed field; the submit listener calls this method only
        // at position 18, where the spinner is the visible input.
        boolean cidade_valida = Validator.validacidade(cidade.getSelectedItem().toString());
        if(!cidade_valida){
            Toast.makeText(CadastroActivity.this, "Você deve escolher uma cidade.", Toast.LENGTH_SHORT).show();
        } else {

            boolean estado_valida = Validator.validaestado(spinner.getSelectedItem().toString());
            if(!estado_valida){
                Toast.makeText(CadastroActivity.this, "Você deve escolher um estado.", Toast.LENGTH_SHORT).show();
            } else {

                boolean mae_valida = Validator.validaNomeMae(nomedamamae.getText().toString());
                if(!mae_valida){
                    nomedamamae.setError("Preencha o campo");
                    nomedamamae.setError(Html.fromHtml("<font color='#ffffff'>Preencha o campo</font>")  );
                }

                if(cidade.equals(cidades)){

                }

                boolean senha_valida = Validator.validaSenha(senha.getText().toString());
                if(!senha_valida){
                    senha.setError("Senha Inválida");
                    senha.setError(Html.fromHtml("<font color='#ffffff'>Senha inválida</font>")  );
                }
                boolean nome_valida = Validator.validaNome(etNome.getText().toString());
                if(!nome_valida){
                    etNome.setError("Nome deve ser preenchido");
                    etNome.setError(Html.fromHtml("<font color='#ffffff'>Preencha o campo nome</font>")  );
                }

                boolean data_valida = Validator.validaData(etData.getText().toString());
                if(!data_valida){
                    etData.setError("Data deve ser preenchida");
                    etData.setError(Html.fromHtml("<font color='#ffffff'>Preencha o campo data</font>")  );
                }

                boolean check_valida = Validator.validaCheck(checkBox.isChecked());
                if(!check_valida){
                    Toast.makeText(CadastroActivity.this, "Você deve aceitar o termo de uso",Toast.LENGTH_SHORT).show();
                }else{

                    SharedPreferences.Editor editor = sharedpreferences.edit();

                    editor.putString("Email", etEmail.getText().toString());
                    editor.putString("Nome", etNome.getText().toString());
                    editor.putString("Sexo", etSexo.getSelectedItem().toString());
                    editor.putString("Data", etData.getText().toString());
                    editor.putString("CPF", etCpf.getText().toString());
                    editor.putString("NomeDaMae", nomedamamae.getText().toString());
                    editor.putString("Estados", spinner.getSelectedItem().toString());
                    editor.putString("Cidade", cidade.getSelectedItem().toString());
                    editor.putString("Senha", senha.getText().toString());
                    editor.commit();

                    SharedPreferences.Editor editor2 = sharedPreferences2.edit();

                    editor2.putString("Email", etEmail.getText().toString());
                    editor2.putString("Nome", etNome.getText().toString());
                    editor2.putString("Sexo", etSexo.getSelectedItem().toString());
                    editor2.putString("Data", etData.getText().toString());
                    editor2.putString("CPF", etCpf.getText().toString());
                    editor2.putString("NomeDaMae", nomedamamae.getText().toString());
                    editor2.putString("Estados", spinner.getSelectedItem().toString());
                    editor2.putString("Cidade", cidade.getSelectedItem().toString());
                    editor2.putString("Senha", senha.getText().toString());
                    editor2.commit();
                    Log.i("log",etEmail.getText().toString());


                    String pwd = senha.getText().toString();
                    String Confpwd = confirmaSenha.getText().toString();

                    // Uses the flags computed above. check_valida needs no test here because this
                    // block sits in its else branch.
                    if(cpf_valido && email_valido && mae_valida && senha_valida && nome_valida && data_valida){
                        // The passwords are compared with equals, and the mismatch toast fires
                        // when they differ.
                        if(pwd.equals(Confpwd)){
                            Intent intent = new Intent(this, CartaoUsuario.class);
                            startActivity(intent);
                        } else if(senha.getText().toString() != confirmaSenha.getText().toString()){
                            Toast.makeText(CadastroActivity.this, "Senha não confere", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }

    }


    /**
     * Disables the form first, then copies every input into wd, then runs the same checks as
     * chamaTela2 plus the password confirmation. The prepared thread is started only when all nine
     * checks pass. Otherwise the form is re-enabled at once and nothing is sent, so a failed
     * submit leaves the views usable again.
     */
    public void sendData() {
        enableViews(false);

        wd.setUrl("https://cadastro.example/site/webservice/restcadastro.php");
        wd.setNome(etNome.getText().toString());
        wd.setSexo(etSexo.getSelectedItem().toString());
        String data = etData.getText().toString();
        wd.setDate(data);
        wd.setCpf(etCpf.getText().toString());
        wd.setNomemae(nomedamamae.getText().toString());
        wd.setEmail(etEmail.getText().toString());
        wd.setEstado(spinner.getSelectedItem().toString());
        // The city source follows the same position rule as the visibility toggle. Position 18
        // sends the spinner's city, and any other state sends the typed text from estadoscampo.
        if(spinner.getSelectedItemPosition()==18){
            wd.setCidade(cidade.getSelectedItem().toString());
        } else {
            wd.setCidade(estadoscampo.getText().toString());
        }
        wd.setSenha(senha.getText().toString());

        // Started below, once every field has passed its check
        Thread envio = new Thread(){

            public void run(){

                // The HTTP call runs on this background thread because Android rejects network I/O
                // on the main thread. The result is kept in a field so the posted runnable can
                // read it.
                answer = HttpConnection.getSetDataWeb(wd);


                // Views may be touched only on the UI thread, so parsing the reply and updating
                // the form happen inside this posted runnable.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The form is re-enabled before parsing, so every outcome, a JSON error
                        // included, leaves it usable.
                        enableViews(true);

                        try {
                            JSONObject mainobject = new JSONObject(answer);
                            // getInt throws JSONException when the key is missing or cannot be
                            // read as a number, which leads to the communication-error toast
                            // below.
                            final int codigo = mainobject.getInt("CodigoDoResultado");

                            // Code 0 is success: the server's ID plus the nine form values go into
                            // both preferences files, then ParabensActivity opens. Codes 4 (email
                            // taken), 5 (CPF taken) and -1 (missing fields) each show a toast.
                            // These codes and any other clear MySignin only, leaving MyPrefs
                            // unchanged.
                            if (codigo == 0) {
                                Toast.makeText(CadastroActivity.this, "Cadastro realizado com sucesso", Toast.LENGTH_SHORT).show();

                                // The ID is read before any write, so a reply with code 0 but no
                                // ID key throws and nothing is stored.
                                String id = mainobject.getString("ID");
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString("ID", id);
                                editor.putString("Email", etEmail.getText().toString());
                                editor.putString("Nome", etNome.getText().toString());
                                editor.putString("Sexo", etSexo.getSelectedItem().toString());
                                editor.putString("Data", etData.getText().toString());
                                editor.putString("CPF", etCpf.getText().toString());
                                editor.putString("NomeDaMae", nomedamamae.getText().toString());
                                editor.putString("Estados", spinner.getSelectedItem().toString());
                                editor.putString("Cidade", cidade.getSelectedItem().toString());
                                editor.putString("Senha", senha.getText().toString());
                                editor.commit();

                                SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                                editor2.putString("ID", id);
                                editor2.putString("Email", etEmail.getText().toString());
                                editor2.putString("Nome", etNome.getText().toString());
                                editor2.putString("Sexo", etSexo.getSelectedItem().toString());
                                editor2.putString("Data", etData.getText().toString());
                                editor2.putString("CPF", etCpf.getText().toString());
                                editor2.putString("NomeDaMae", nomedamamae.getText().toString());
                                editor2.putString("Estados", spinner.getSelectedItem().toString());
                                editor2.putString("Cidade", cidade.getSelectedItem().toString());
                                editor2.putString("Senha", senha.getText().toString());
                                editor2.commit();
                                Log.i("log",etEmail.getText().toString());

                                Intent intent = new Intent(CadastroActivity.this, ParabensActivity.class);
                                startActivity(intent);
                            } else if (codigo == 4) {
                                Toast.makeText(CadastroActivity.this, "Já existe um cadastro com esse email", Toast.LENGTH_SHORT).show();

                                // Clearing removes every key in MySignin, including an ID left by
                                // an earlier successful registration.
                                SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                                editor2.clear();
                                editor2.commit();
                                Log.i("log","deletou");

                            }
                            else if (codigo == 5) {
                                Toast.makeText(CadastroActivity.this, "Já existe um cadastro com esse CPF", Toast.LENGTH_SHORT).show();
                                SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                                editor2.clear();
                                editor2.commit();
                                Log.i("log","deletou");

                            }
                            else if(codigo == -1){
                                Toast.makeText(CadastroActivity.this, "Todos os campos são obrigatórios", Toast.LENGTH_SHORT).show();
                                SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                                editor2.clear();
                                editor2.commit();
                                Log.i("log","deletou");
                            }else{
                                SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                                editor2.clear();
                                editor2.commit();
                                Log.i("log","deletou");
                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Shown for any malformed or non-JSON reply; for the number-format
                            // case only the stack trace is printed.
                            Toast.makeText(CadastroActivity.this, "Erro na comunicação com o servidor", Toast.LENGTH_SHORT).show();
                        }


                    }

                });

            }

        };
    // These checks run on the UI thread after the thread object is built but before it starts.
    // Each failed field gets its own mark, so the user sees all problems at once rather than only
    // the first.
    boolean estado_valida = Validator.validaestado(spinner.getSelectedItem().toString());
    if(!estado_valida){
        Toast.makeText(CadastroActivity.this, "Você deve escolher um estado.", Toast.LENGTH_SHORT).show();
    }

    boolean cpf_valido = Validator.validateCPF(etCpf.getText().toString());
    if(!cpf_valido){
        etCpf.setError("CPF inválido");
        etCpf.setError(Html.fromHtml("<font color='#ffffff'>CPF inválido</font>")  );

    }
    boolean email_valido = Validator.validateEmail(etEmail.getText().toString());
    if(!email_valido){
        etEmail.setError("Email inválido");
        etEmail.setError(Html.fromHtml("<font color='#ffffff'>Email inválido</font>")  );

    }

    boolean mae_valida = Validator.validaNomeMae(nomedamamae.getText().toString());
    if(!mae_valida){
        nomedamamae.setError("Preencha o campo");
        nomedamamae.setError(Html.fromHtml("<font color='#ffffff'>Preencha o campo</font>")  );
    }

    boolean senha_valida = Validator.validaSenha(senha.getText().toString());


    if(!senha_valida){
        senha.setError("Senha Inválida");
        senha.setError(Html.fromHtml("<font color='#ffffff'>Senha Inválida</font>")  );
    }

    boolean nome_valida = Validator.validaNome(etNome.getText().toString());
    if(!nome_valida){
        etNome.setError("Nome deve ser preenchido");
        etNome.setError(Html.fromHtml("<font color='#ffffff'>Preencha o campo nome</font>")  );
    }

    boolean data_valida = Validator.validaData(etData.getText().toString());
    if(!data_valida){
        etData.setError("Data deve ser preenchida");
        etData.setError(Html.fromHtml("<font color='#ffffff'>Preencha o campo data</font>")  );
    }

    boolean check_valida = Validator.validaCheck(checkBox.isChecked());
    if(!check_valida){
        Toast.makeText(CadastroActivity.this, "Você deve aceitar o termo de uso",Toast.LENGTH_SHORT).show();
    }

    // The confirmation must match the password exactly, compared with equals on the two texts.
    boolean senha_confere = senha.getText().toString().equals(confirmaSenha.getText().toString());
    if(!senha_confere){
        Toast.makeText(CadastroActivity.this, "Senha não confere", Toast.LENGTH_SHORT).show();
    }

    // All nine flags must hold. For example, valid fields with an unticked checkbox make
    // check_valida false, so the thread is never started and enableViews(true) undoes the lock
    // from the top of the method.
    if(estado_valida && cpf_valido && email_valido && mae_valida && senha_valida && nome_valida && data_valida
            && check_valida && senha_confere){
        envio.start();
    } else {
        enableViews(true);
    }

}

    /**
     * Toggles seven inputs and the submit button together. The state and city spinners,
     * estadoscampo, the confirmation field and the checkbox are not included, so they stay
     * editable during a request.
     */
    public void enableViews(boolean status) {
        etNome.setEnabled(status);
        etEmail.setEnabled(status);
        etSexo.setEnabled(status);
        nomedamamae.setEnabled(status);
        etCpf.setEnabled(status);
        etData.setEnabled(status);
        senha.setEnabled(status);
        click.setEnabled(status);
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and finishes the activity; every other
     * item goes to the superclass, whose answer is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = false;

        switch (item.getItemId())
        {
            case android.R.id.home:
              finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

}
