package br.com.quarozo.doemaisvida.pet.downloads;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The wallpapers of the downloads screen: rows and taps as in ListViewAdapter.
 */
public class ListViewAdapterWallpaper extends ListViewAdapter {

	public ListViewAdapterWallpaper(Context context, ArrayList<HashMap<String, String>> arraylist) {
		super(context, arraylist);
	}
}
