package br.com.quarozo.doemaisvida.pet.downloads;

import android.util.Log;

import br.com.quarozo.doemaisvida.pet.domain.WrapData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONfunctions {
    /**
     * GETs the URL (on the server that WrapData.SERVIDOR names, when set) and parses the JSON
     * object it answers; null when the request or the parse fails. It blocks on network I/O, so
     * it must run off the main thread.
     */
    public static JSONObject getJSONfromURL(String url) {
        WrapData wd = new WrapData();
        wd.setUrl(url);
        try {
            HttpURLConnection conexao = (HttpURLConnection) new URL(wd.getUrl()).openConnection();
            try {
                InputStream in = conexao.getInputStream();
                ByteArrayOutputStream corpo = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    corpo.write(buffer, 0, n);
                }
                return new JSONObject(corpo.toString("UTF-8"));
            } finally {
                conexao.disconnect();
            }
        } catch (IOException | JSONException e) {
            Log.e("JSONfunctions", "Erro ao ler " + url, e);
            return null;
        }
    }
}
