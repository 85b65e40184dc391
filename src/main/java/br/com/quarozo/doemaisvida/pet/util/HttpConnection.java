/*
 * Sends a new participant record as a UTF-8 form POST to the URL held in WrapData and returns the
 * response body as text. getSetDataWeb copies WrapData fields into named form parameters alongside
 * fixed values, sends them through a new DefaultHttpClient and reads the whole reply. Each failure
 * is printed and swallowed, so the caller gets "" when the request or the read fails.
 */
package br.com.quarozo.doemaisvida.pet.util;

import android.util.Log;

import br.com.quarozo.doemaisvida.pet.domain.WrapData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpConnection {
	public static String getSetDataWeb(WrapData wd) {

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(wd.getUrl());
		String answer = "";

		ArrayList<NameValuePair> parametros = new ArrayList<>();

		parametros.add(new BasicNameValuePair("Funcao", "GravarParticipante"));
		parametros.add(new BasicNameValuePair("Nome", wd.getNome()));
		// Sends only the character at index 2 of the sex value, so that value must be at least
		// three characters long or substring throws.
		parametros.add(new BasicNameValuePair("Sexo", wd.getSexo().substring(2,3)));
		// The ID is always "0" here, while HttpConnectionUpdate sends the record's own id.
		parametros.add(new BasicNameValuePair("ID", "0"));
		parametros.add(new BasicNameValuePair("DataDeNascimento",wd.getDate()));
		parametros.add(new BasicNameValuePair("CPF", wd.getCpf()));
		parametros.add(new BasicNameValuePair("Email", wd.getEmail()));
		parametros.add(new BasicNameValuePair("SiglaDaUF", wd.getEstado()));
		parametros.add(new BasicNameValuePair("CodigoDaOrigem", "3"));
		parametros.add(new BasicNameValuePair("Municipio", wd.getCidade()));
		parametros.add(new BasicNameValuePair("Numero", wd.getNumero()));
		parametros.add(new BasicNameValuePair("CEP", wd.getCep()));
		parametros.add(new BasicNameValuePair("Logradouro", wd.getLogradouro()));
		parametros.add(new BasicNameValuePair("Complemento", wd.getComplemento()));
		parametros.add(new BasicNameValuePair("NomeDaMae", wd.getNomemae()));
		parametros.add(new BasicNameValuePair("Senha", wd.getSenha()));
		parametros.add(new BasicNameValuePair("AlterarSenha", "1"));
		parametros.add(new BasicNameValuePair("Bairro", wd.getBairro()));


		try {
			// If encoding fails, the entity is never set and the POST still goes out with no body.
			httpPost.setEntity(new UrlEncodedFormEntity(parametros, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.i("cidade", wd.getCidade());

		HttpResponse resposta = null;

		try {
			// Runs synchronously, blocking the calling thread until the server replies.
			resposta = httpClient.execute(httpPost);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// No response when the request failed
		if (resposta != null) {
			try {
				// Reads the full body into one string using the charset the response declares.
				answer = EntityUtils.toString(resposta.getEntity());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return answer;
	}

}
