/*
 * Sends an edited participant record as a UTF-8 form POST to the URL in WrapData and returns the
 * response body as text. getSetDataWebUpdate builds almost the same form as the create request,
 * but with the record's own id, the new password and the current password. It sends no Logradouro
 * or Bairro field. All steps share one try block, so the first exception skips the rest and leaves
 * the answer as "".
 */
package br.com.quarozo.doemaisvida.pet.util;

import br.com.quarozo.doemaisvida.pet.domain.WrapData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpConnectionUpdate {
    public static String getSetDataWebUpdate(WrapData wd) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(wd.getUrl());
        String answer = "";


        try {
            ArrayList<NameValuePair> parametros = new ArrayList<>();

            parametros.add(new BasicNameValuePair("Funcao", "GravarParticipante"));
            parametros.add(new BasicNameValuePair("Nome", wd.getNome()));
            // Only the character at index 2 of the sex value is sent, so that value needs at least
            // three characters or substring throws.
            parametros.add(new BasicNameValuePair("Sexo", wd.getSexo().substring(2,3)));
            // Converts the numeric id to text, e.g. 42 becomes "42".
            parametros.add(new BasicNameValuePair("ID", wd.getId()+""));
            parametros.add(new BasicNameValuePair("DataDeNascimento",wd.getDate()));
            parametros.add(new BasicNameValuePair("CPF", wd.getCpf()));
            parametros.add(new BasicNameValuePair("Email", wd.getEmail()));
            parametros.add(new BasicNameValuePair("SiglaDaUF", wd.getEstado()));
            parametros.add(new BasicNameValuePair("CodigoDaOrigem", "3"));
            parametros.add(new BasicNameValuePair("Municipio", wd.getCidade()));
            parametros.add(new BasicNameValuePair("Numero", wd.getNumero()));
            parametros.add(new BasicNameValuePair("CEP", wd.getCep()));
            parametros.add(new BasicNameValuePair("Complemento", wd.getComplemento()));
            parametros.add(new BasicNameValuePair("NomeDaMae", wd.getNomemae()));
            // The new password goes in Senha and the current one in SenhaAtual.
            parametros.add(new BasicNameValuePair("Senha", wd.getNovaSenha()));
            parametros.add(new BasicNameValuePair("SenhaAtual", wd.getSenha()));
            parametros.add(new BasicNameValuePair("AlterarSenha", "1"));
            httpPost.setEntity(new UrlEncodedFormEntity(parametros, "UTF-8"));

            // Sends the request and reads the whole body synchronously, blocking the calling
            // thread until both finish.
            HttpResponse resposta = httpClient.execute(httpPost);
            answer = EntityUtils.toString(resposta.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays "" when encoding, sending or reading threw one of the caught exceptions.
        return answer;
    }
}
