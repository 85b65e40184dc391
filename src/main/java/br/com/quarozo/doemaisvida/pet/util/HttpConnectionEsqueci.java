package br.com.quarozo.doemaisvida.pet.util;

import br.com.quarozo.doemaisvida.pet.domain.WrapData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpConnectionEsqueci {
    /** Asks the web service to mail the participant with this e-mail about a forgotten password. */
    public static String getSetDataWebEsqueci(WrapData wd) {
        ArrayList<NameValuePair> parametros = new ArrayList<>();
        parametros.add(new BasicNameValuePair("Funcao", "LembrarSenha"));
        parametros.add(new BasicNameValuePair("Email", wd.getEmail()));
        return FormPost.post(wd.getUrl(), parametros);
    }
}
