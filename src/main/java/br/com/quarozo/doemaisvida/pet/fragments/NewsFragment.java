package br.com.quarozo.doemaisvida.pet.fragments;

import android.widget.ListAdapter;

import br.com.quarozo.doemaisvida.pet.noticias.ListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The news screen: the news feed of HomeFragment in the rows of noticias.ListViewAdapter.
 */
public class NewsFragment extends HomeFragment {

    @Override
    protected ListAdapter adapter(ArrayList<HashMap<String, String>> arraylist) {
        return new ListViewAdapter(getActivity(), arraylist);
    }
}
