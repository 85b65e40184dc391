/*
 * Each DisplayImage call queues one download on a pool of three threads shared by all instances.
 * The decoded bitmap is posted back through a handler on the main looper, because only the main
 * thread may change views. Nothing is cached, so the same URL is fetched again on every call.
 */
package br.com.quarozo.doemaisvida.pet.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from their URLs off the main thread and shows each in its ImageView. An
 * activity may create it before onCreate, so the constructor only keeps the context.
 */
public class ImageLoader {
    /**
     * Static, so at most three pictures download at once across the app, and further calls wait in
     * the pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // A null or empty URL queues nothing, and the view keeps whatever it showed.
        if (url == null || url.length() == 0) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = baixar(url);
                // A failed download or undecodable data gives null, and the view is left as it
                // was.
                if (bitmap != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    private static Bitmap baixar(String url) {
        try {
            HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = conexao.getInputStream();
                // decodeStream returns null when the bytes are not an image it can decode.
                return BitmapFactory.decodeStream(in);
            } finally {
                // Runs after decoding finishes, because the stream is read inside the try.
                conexao.disconnect();
            }
        } catch (IOException e) {
            Log.e("ImageLoader", "Erro ao baixar " + url, e);
            // Errors are logged and become null, so a bad URL never reaches the caller as an
            // exception.
            return null;
        }
    }
}
