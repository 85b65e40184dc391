/*
 * Shows one news item passed in through Intent extras and lets the user share it. onCreate sets up
 * the toolbar with an up button, initializes the Facebook SDK and share dialog, and wires the
 * round button to a plain-text share chooser. It then reads the titulo, data, link, texto and foto
 * extras into fields and fills the views from them. The button's listener reads titulo and link
 * only when tapped, so it sees the values stored later in onCreate. onActivityResult passes
 * results on to the Facebook callback manager.
 */
package br.com.quarozo.doemaisvida.pet.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import br.com.quarozo.doemaisvida.pet.R;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class SingleNewsViewHome extends ActionBarActivity {

	// Declare Variables
	String titulo, link;
	String data;
	String texto;
	String foto;
	Toolbar mToolbar;
	ImageLoader imageLoader = new ImageLoader(this);

	ShareDialog shareDialog;  // ABRE A ACTIVITY DE COMPARTILHAR NAS REDES
	CallbackManager callbackManager;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_news_view_home);
		
		mToolbar = (Toolbar) findViewById(R.id.tbnoticia);
		setSupportActionBar(mToolbar);
		// An empty toolbar title leaves the news title to the tituloResult view below.
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// The SDK is initialized before the callback manager and share dialog are created from it.
		FacebookSdk.sdkInitialize(getApplicationContext()); // INICIALIZA O FACEBOOK
		callbackManager = CallbackManager.Factory.create();

		shareDialog = new ShareDialog(this);

		final CircleButton buttonShare = (CircleButton) findViewById(R.id.circleButonnewshome);
		// Draws the button above any sibling views it overlaps.
		buttonShare.bringToFront();
		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// ACTION_SEND with text/plain lets the chooser list any app that accepts shared
				// text, with the title as subject and the link as body.
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				// Adiciona o assunto da pagina
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, titulo);
				// Compartilha o link da notícia
				i.putExtra(android.content.Intent.EXTRA_TEXT, link);
				startActivity(Intent.createChooser(i, "Notícias"));

			}
		});

		// Retrieve data passed on item click
		Intent i = getIntent();

		// Get the result foto
		foto = i.getStringExtra("foto");
		// Get the result data
		data = i.getStringExtra("data");
		// Get the result titulo
		titulo = i.getStringExtra("titulo");
		// Get the result link
		link = i.getStringExtra("link");
		// Get the result texto
		texto = i.getStringExtra("texto");

		// Locate the TextViews in activity_single_news_view_home.xml
		TextView tvtitulo = (TextView) findViewById(R.id.tituloResult);
		TextView tvdata = (TextView) findViewById(R.id.dataResult);
		TextView tvlink = (TextView) findViewById(R.id.linkResult);
		TextView tvtxto = (TextView) findViewById(R.id.textoResult);

		// Locate the ImageView in activity_single_news_view_home.xml
		ImageView tvfoto = (ImageView) findViewById(R.id.imageResult);
		
		// Title, date and body are parsed as HTML markup, while the link is shown as raw text.
		tvtitulo.setText(Html.fromHtml(titulo));
		tvdata.setText(Html.fromHtml(data));
		tvlink.setText(link);
		tvtxto.setText(Html.fromHtml(texto));

		// Carrega a Imagem da URL em images
		imageLoader.DisplayImage(foto, tvfoto);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {

		// The toolbar's up arrow closes this screen and returns to the one that opened it.
		case android.R.id.home:
			finish();
			return true;

		}
		// The settings item is consumed here without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the Facebook dialog with title, a fixed description, link and image only when it can
	 * show link content, and shows nothing otherwise.
	 */
	public void share() {

		// /ABRE A ACTIVITY
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
					.setContentTitle(titulo)
					.setContentDescription("Notícias Doe+Vida")
					.setContentUrl(Uri.parse(link))
					.setImageUrl(Uri.parse(foto)).build();

			shareDialog.show(linkContent);

		}

		ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(
				Uri.parse(link)).build();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on so that Facebook dialog results reach callbackManager.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	};
}
