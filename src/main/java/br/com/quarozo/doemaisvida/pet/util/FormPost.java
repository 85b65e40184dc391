package br.com.quarozo.doemaisvida.pet.util;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * The form post shared by the HttpConnection* classes that send one function of the web
 * service: the fields go URL-encoded as UTF-8 and the response body comes back, or "" when the
 * request fails. It blocks on network I/O, so it must run off the main thread.
 */
class FormPost {

    static String post(String url, List<NameValuePair> parametros) {
        String answer = "";
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(parametros, "UTF-8"));
            HttpResponse resposta = new DefaultHttpClient().execute(httpPost);
            answer = EntityUtils.toString(resposta.getEntity(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return answer;
    }
}
