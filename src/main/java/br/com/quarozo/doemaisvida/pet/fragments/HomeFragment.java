/*
 * Each time its view is created, it starts a background task that fetches the feed through
 * JSONfunctions. The task turns each element of the feed's "noticias" array into a map keyed by
 * the five field names, then hands the list to adapter(). Subclasses override adapter() to choose
 * the row layout. Destroying the view cancels the task, so a result that arrives afterwards never
 * reaches onPostExecute or the old ListView.
 */
package br.com.quarozo.doemaisvida.pet.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import br.com.quarozo.doemaisvida.pet.R;
import br.com.quarozo.doemaisvida.pet.downloads.JSONfunctions;
import br.com.quarozo.doemaisvida.pet.home.ListViewAdapter2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The news list of the home screen: the news feed, read in the background, fills a ListView
 * whose rows open the news item.
 */
public class HomeFragment extends Fragment {

    // Nomes dos campos JSON, também as chaves de cada linha
    public static String TITULO = "titulo";
    public static String DATA = "data";
    public static String LINK = "link";
    public static String TEXTO = "texto";
    public static String FOTO = "foto";

    /**
     * Goes through WrapData inside JSONfunctions, so the WrapData.SERVIDOR property also redirects
     * this feed.
     */
    static final String NOTICIAS = "http://content.example/site/conteudo/NoticiasJson.aspx";

    ListView listview;
    /**
     * Kept so onDestroyView can cancel the same task that onCreateView started.
     */
    private DownloadJSON loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        listview = (ListView) view.findViewById(R.id.listview);
        loader = new DownloadJSON();
        // A new task runs for every view creation, e.g. each time mostra puts this fragment back
        // into the container.
        loader.execute();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(true) also interrupts the worker thread. A cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, so the view that was just destroyed is never given an adapter.
        loader.cancel(true);
    }

    /** The adapter that shows the rows; NewsFragment shows them with its own. */
    protected ListAdapter adapter(ArrayList<HashMap<String, String>> arraylist) {
        return new ListViewAdapter2(getActivity(), arraylist);
    }

    private class DownloadJSON extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
            JSONObject feed = JSONfunctions.getJSONfromURL(NOTICIAS);
            // A failed fetch or parse gives an empty list, not null, so the list still gets an
            // adapter, with zero rows.
            if (feed == null) {
                return arraylist;
            }
            try {
                // Throws if the feed has no "noticias" array, which leaves the list empty.
                JSONArray noticias = feed.getJSONArray("noticias");
                for (int i = 0; i < noticias.length(); i++) {
                    JSONObject noticia = noticias.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    // getString throws when an item lacks one of the five fields, and the catch
                    // below ends the loop. The items already added are kept: if the third item has
                    // no "foto", the list holds the first two. A number under one of these keys is
                    // turned into its text.
                    for (String campo : new String[]{TITULO, DATA, LINK, TEXTO, FOTO}) {
                        map.put(campo, noticia.getString(campo));
                    }
                    arraylist.add(map);
                }
            } catch (JSONException e) {
                Log.e("HomeFragment", "Feed de notícias inválido", e);
            }
            return arraylist;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> arraylist) {
            // Runs on the main thread, where setting the adapter is allowed.
            listview.setAdapter(adapter(arraylist));
        }
    }
}
