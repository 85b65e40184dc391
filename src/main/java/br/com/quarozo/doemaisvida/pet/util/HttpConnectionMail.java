package br.com.quarozo.doemaisvida.pet.util;

import br.com.quarozo.doemaisvida.pet.domain.WrapData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpConnectionMail {
    /**
     * Asks the web service to mail a relative on behalf of the participant with wd.getEmail():
     * the relative's name, e-mail and relation code.
     */
    public static String getSetDataWebMail(WrapData wd) {
        ArrayList<NameValuePair> parametros = new ArrayList<>();
        parametros.add(new BasicNameValuePair("Funcao", "ComunicarParente"));
        parametros.add(new BasicNameValuePair("Email", wd.getEmail()));
        parametros.add(new BasicNameValuePair("NomeDoParente", wd.getNomedoparente()));
        parametros.add(new BasicNameValuePair("EmailDoParente", wd.getEmaildoparente()));
        parametros.add(new BasicNameValuePair("CodigoDoParente", wd.getCodigodoparente() + ""));
        return FormPost.post(wd.getUrl(), parametros);
    }
}
