/*
 * Builds the form for the CancelarParticipante function from a WrapData and posts it through
 * FormPost. It returns the raw answer text, or "" when the request fails. The call blocks, so it
 * must run off the main thread.
 */
package br.com.quarozo.doemaisvida.pet.util;

import br.com.quarozo.doemaisvida.pet.domain.WrapData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpConnectionCancela {
    /** Takes the participant with wd.getEmail() out of the program, with the reason given. */
    public static String getSetDataWebCancela(WrapData wd) {
        ArrayList<NameValuePair> parametros = new ArrayList<>();
        parametros.add(new BasicNameValuePair("Funcao", "CancelarParticipante"));
        parametros.add(new BasicNameValuePair("Email", wd.getEmail()));
        parametros.add(new BasicNameValuePair("Motivo", wd.getMotivo()));
        return FormPost.post(wd.getUrl(), parametros);
    }
}
