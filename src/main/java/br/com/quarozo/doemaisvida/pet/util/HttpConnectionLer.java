/*
 * Posts the LerParticipante function with the Facebook id through FormPost, returning the raw
 * answer text, or "" when the request fails. The call blocks, so it belongs off the main thread.
 */
package br.com.quarozo.doemaisvida.pet.util;

import br.com.quarozo.doemaisvida.pet.domain.WrapData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpConnectionLer {
    /** Reads the participant registered with this Facebook id (wd.getParamface()). */
    public static String getSetDataWebLer(WrapData wd) {
        ArrayList<NameValuePair> parametros = new ArrayList<>();
        parametros.add(new BasicNameValuePair("Funcao", "LerParticipante"));
        parametros.add(new BasicNameValuePair("IDFacebook", wd.getParamface()));
        return FormPost.post(wd.getUrl(), parametros);
    }
}
