package br.com.quarozo.doemaisvida.pet.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.quarozo.doemaisvida.pet.MainActivity;
import br.com.quarozo.doemaisvida.pet.R;
import br.com.quarozo.doemaisvida.pet.downloads.JSONfunctions;
import br.com.quarozo.doemaisvida.pet.downloads.ListViewAdapter;
import br.com.quarozo.doemaisvida.pet.downloads.ListViewAdapterWallpaper;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows two horizontal lists, one for images and one for wallpapers. Both are filled from two JSON
 * feeds that DownloadJSON fetches in the background.
 */
public class DonwloadsActivity extends ActionBarActivity {

    JSONArray jsonarray2;
    JSONObject jsonobject2;
    JSONArray jsonarray;
    JSONObject jsonobject;
    HListView listview;
    HListView listview2;
    ListViewAdapter adapter2;
    ListViewAdapterWallpaper adapter;
    ArrayList<HashMap<String, String>> arraylist;
    ArrayList<HashMap<String, String>> arraylist2;
    ImageView cartao;

    // Nome do campo JSON
    public static String FOTO = "foto";
    public static String FOTOVERTICAL = "foto2";

    private Toolbar mToolbar;
    private Toolbar toolbarbot;
    ProgressDialog mProgressDialog;

    private DownloadJSON loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donwloads);

        mToolbar = (Toolbar) findViewById(R.id.tb_cadastro);
        toolbarbot = (Toolbar) findViewById(R.id.inc_tb_wallpaper);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        cartao = (ImageView) findViewById(R.id.cartaousuario);
        cartao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(DonwloadsActivity.this,CartaoUsuario.class);
                startActivity(in);
            }
        });



        TextView textfocus = (TextView) findViewById(R.id.textdown);
        textfocus.setFocusable(true);

        //Verificar disponibilidade de internet
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // A null active network means there is no connection. The dialog is shown instead of
        // starting the load, so loader stays null and onDestroy has nothing to cancel.
        if (conMgr.getActiveNetworkInfo() == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(DonwloadsActivity.this, R.style.JanelasMensagem);
            builder.setMessage("Não foi possível checar sua conexão de internet")
                    .setTitle("Doe+Vida")
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    new DownloadJSON();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();

        } else {
            loader = new DownloadJSON();
            loader.execute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean success = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                Intent intent = new Intent(DonwloadsActivity.this, MainActivity.class);
                startActivity(intent);
                break;

            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onPostExecute from running against a destroyed activity. AsyncTask
        // calls onCancelled instead, so the progress dialog is closed here.
        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED)
            loader.cancel(true);
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

        // DownloadJSON AsyncTask
        private class DownloadJSON extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            mProgressDialog = new ProgressDialog(DonwloadsActivity.this, R.style.JanelasMensagem);
            // Set progressdialog title
            mProgressDialog.setTitle("Doe+Vida Downloads");
            // Set progressdialog message
            mProgressDialog.setMessage("Carregando...");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Criar um array
            arraylist = new ArrayList<HashMap<String, String>>();
            // Both lists are rebuilt from empty on each run of the task.
            arraylist2 = new ArrayList<HashMap<String, String>>();
            // Recuperação JSON
            jsonobject = JSONfunctions
                    .getJSONfromURL("http://content.example/site/conteudo/ImagensJson.aspx");
            jsonobject2 = JSONfunctions
                    .getJSONfromURL("http://content.example/site/conteudo/WallPapersJson.aspx");
            // A feed that could not be read (no answer from the server) leaves both lists empty.
            if (jsonobject == null || jsonobject2 == null) {
                return null;
            }
            // Any JSONException stops parsing at that point. Entries added so far are kept, and
            // onPostExecute still binds them.
            try {
                // Recuperar o Array JSON
                jsonarray = jsonobject.getJSONArray("imagens");
                // Percorra todos os itens de matriz
                for (int i = 0; i < jsonarray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // This reassigns jsonobject to the current item, so after the loop it no
                    // longer holds the feed root.
                    jsonobject = jsonarray.getJSONObject(i);
                    // recuperar o Objecto JSON

                    map.put(FOTO, jsonobject.getString("imagem1"));
                    map.put(FOTOVERTICAL, jsonobject.getString("imagem2"));
                    // Definir o JSON Objetos em arraylist
                    arraylist.add(map);
                }
                //carregamento papeis de parede
                jsonarray2 = jsonobject2.getJSONArray("imagens");// identificar array
                // Only the first object of the wallpaper array is read. Its keys imagem1 to
                // imagem6 each become one entry, with the same URL under FOTO and FOTOVERTICAL.
                jsonobject2 = jsonarray2.getJSONObject(0);// retornar o obejeto da lista
                // The count is fixed at six, so i = 0 reads "imagem1" and i = 5 reads "imagem6". A
                // missing key throws and skips the rest.
                for (int i = 0; i < 6; i++) {
                    String nomeimg;// nome e id da imagem
                    nomeimg = "imagem" + (i + 1);
                    HashMap<String, String> map2 = new HashMap<String, String>();
                    map2.put(FOTO, jsonobject2.getString(nomeimg));
                    map2.put(FOTOVERTICAL, jsonobject2.getString(nomeimg));
                    // Definir o JSON Objetos em arraylist
                    arraylist2.add(map2);

                }
                Log.i("arra", arraylist2.toString());


            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        /**
         * This runs on the UI thread. The wallpaper adapter goes to listview and the image adapter
         * goes to listview2.
         */
        @Override
        protected void onPostExecute(Void args) {
            // Localizar as HListViews no layout
            listview = (HListView) findViewById(R.id.listview);
            listview2 = (HListView) findViewById(R.id.listviewfrases);

            // Passar resultado de JSON para ListViewAdapter classe
            adapter = new ListViewAdapterWallpaper(DonwloadsActivity.this, arraylist2);
            adapter2 = new ListViewAdapter(DonwloadsActivity.this, arraylist);
            // definir o adaptador da ListView
            listview.setAdapter(adapter);
            listview2.setAdapter(adapter2);

            // Fechar o diálogo de progresso
            mProgressDialog.dismiss();
        }
    }
}
