package br.com.quarozo.doemaisvida.pet.noticias;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.quarozo.doemaisvida.pet.R;
import br.com.quarozo.doemaisvida.pet.fragments.NewsFragment;
import br.com.quarozo.doemaisvida.pet.home.ImageLoader;
import br.com.quarozo.doemaisvida.pet.home.SingleNewsViewHome;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter over a list of string maps keyed by NewsFragment constants. Each row shows title, date
 * and image, and a tap opens SingleNewsViewHome with that row's fields.
 */
public class ListViewAdapter extends BaseAdapter {

	// Declare Variables

	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> dados;
	HashMap<String, String> resultp = new HashMap<String, String>();

	ImageLoader imageLoader;

	public ListViewAdapter(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		// The list is held by reference, so getCount always reflects its current size.
		dados = arraylist;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return dados.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}
	

	@Override
	public View getView(final int position, View Convertview, ViewGroup parent) {

		// Declare Variables
		TextView titulo;
		TextView data;
		ImageView foto;

		inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.listview_item, parent, false);

		// Get the position
		resultp = dados.get(position);

		// Locate the TextViews in listview_item.xml
		titulo = (TextView) itemView.findViewById(R.id.ivTitulo);
		data = (TextView) itemView.findViewById(R.id.ivdata);

		// Locate the ImageView in listview_item.xml
		foto = (ImageView) itemView.findViewById(R.id.imageView);

		// Capture position and set results to the TextViews
		titulo.setText(Html.fromHtml(resultp.get(NewsFragment.TITULO)));
		data.setText(Html.fromHtml(resultp.get(NewsFragment.DATA)));

		// Capture position and set results to the ImageView
		// Passes image URL into ImageLoader.class
		imageLoader.DisplayImage(resultp.get(NewsFragment.FOTO), foto);
		// Capture ListView item click
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Re-read the map for this row's captured position, because the shared resultp
				// field is overwritten by every later getView call.
				resultp = dados.get(position);
				// The extra names below must match the keys SingleNewsViewHome reads.
				Intent intent = new Intent(context, SingleNewsViewHome.class);
				// Pass titulo
				intent.putExtra("titulo", resultp.get(NewsFragment.TITULO));
				// Pass data
				intent.putExtra("data", resultp.get(NewsFragment.DATA));
				// Pass link
				intent.putExtra("link", resultp.get(NewsFragment.LINK));
				// Pass texto
				intent.putExtra("texto", resultp.get(NewsFragment.TEXTO));
				// Pass foto
				intent.putExtra("foto", resultp.get(NewsFragment.FOTO));


				// No FLAG_ACTIVITY_NEW_TASK is added, so the adapter's context has to be an
				// Activity context for this call to start the screen.
				context.startActivity(intent);
			}
		});
		
		return itemView;
	}

}
