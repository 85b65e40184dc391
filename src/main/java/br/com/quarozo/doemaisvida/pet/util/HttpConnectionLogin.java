package br.com.quarozo.doemaisvida.pet.util;

import br.com.quarozo.doemaisvida.pet.domain.WrapData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpConnectionLogin {
    /**
     * Posts the e-mail and password of a login. A known participant comes back with code 0 and
     * the participant's fields.
     */
    public static String getSetDataWebLogin(WrapData wd) {
        ArrayList<NameValuePair> parametros = new ArrayList<>();
        parametros.add(new BasicNameValuePair("Funcao", "LogarParticipante"));
        parametros.add(new BasicNameValuePair("Email", wd.getEmail()));
        parametros.add(new BasicNameValuePair("Senha", wd.getSenha()));
        return FormPost.post(wd.getUrl(), parametros);
    }
}
