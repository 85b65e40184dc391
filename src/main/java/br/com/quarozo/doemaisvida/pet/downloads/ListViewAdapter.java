/*
 * Wraps a list of string maps, one map per row, kept by reference rather than copied, with the
 * position used as the row id. Each row's small picture is fetched through an ImageLoader. The
 * row's click listener captures its position and, on a tap, hands a download request to the system
 * DownloadManager, which then owns the transfer and its notification.
 */
package br.com.quarozo.doemaisvida.pet.downloads;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import br.com.quarozo.doemaisvida.pet.R;
import br.com.quarozo.doemaisvida.pet.activities.DonwloadsActivity;
import br.com.quarozo.doemaisvida.pet.home.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pictures of the downloads screen: each row shows the picture under DonwloadsActivity.FOTO, and
 * a tap downloads the full picture under DonwloadsActivity.FOTOVERTICAL with DownloadManager.
 */
public class ListViewAdapter extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, String>> dados;
	ImageLoader imageLoader;

	public ListViewAdapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		dados = arraylist;
		// One loader per adapter, though ImageLoader's thread pool is static and shared by all
		// loaders.
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return dados.size();
	}

	@Override
	public Object getItem(int i) {
		return dados.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so every call inflates a fresh row. Passing false gives the
		// row the parent's layout params without adding it, since the list view adds it itself.
		View itemView = LayoutInflater.from(context).inflate(R.layout.listview_download, parent, false);
		ImageView foto = (ImageView) itemView.findViewById(R.id.foto);
		// The picture arrives later on the main thread. A missing or empty FOTO value leaves the
		// ImageView as inflated.
		imageLoader.DisplayImage(dados.get(position).get(DonwloadsActivity.FOTO), foto);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The URL is looked up at tap time, through the position captured when the row was
				// built.
				Uri uri = Uri.parse(dados.get(position).get(DonwloadsActivity.FOTOVERTICAL));
				DownloadManager.Request request = new DownloadManager.Request(uri);
				// The notification title is the file name, e.g. ".../wall/pet1.jpg" gives
				// "pet1.jpg".
				request.setTitle(uri.getLastPathSegment());
				// Keeps the notification after the download ends, so the user can open the file
				// from it.
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
			}
		});
		return itemView;
	}
}
