package br.com.quarozo.doemaisvida.pet;

import static br.com.quarozo.doemaisvida.pet.CadastroTest.proxima;
import static br.com.quarozo.doemaisvida.pet.CadastroTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import br.com.quarozo.doemaisvida.pet.activities.ConfirmaSenha;
import br.com.quarozo.doemaisvida.pet.activities.DeixarActivity;
import br.com.quarozo.doemaisvida.pet.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContaTest extends ComServidor {

    @Test
    public void trocaDeSenhaValeNoProximoLogin() throws Exception {
        registrado();
        ConfirmaSenha senha = Robolectric.buildActivity(ConfirmaSenha.class).setup().get();
        texto(senha, R.id.edsenha, "nova-senha");
        texto(senha, R.id.edconfirsenha, "nova-senha");
        senha.findViewById(R.id.botaoconfirma).performClick();
        esperaToast("Form enviado com sucesso!");
        assertEquals("nova-senha", servidor.participante("ana@exemplo.com.br").get("Senha"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        texto(login, R.id.edusername, "ana@exemplo.com.br");
        texto(login, R.id.edpassword, "nova-senha");
        login.findViewById(R.id.buttonsignin).performClick();
        assertEquals(MainActivity.class.getName(), proxima(login).getComponent().getClassName());
    }

    @Test
    public void senhaAtualErradaFalha() throws Exception {
        registrado().edit().putString("Senha", "outra").commit();
        ConfirmaSenha senha = Robolectric.buildActivity(ConfirmaSenha.class).setup().get();
        texto(senha, R.id.edsenha, "nova-senha");
        senha.findViewById(R.id.botaoconfirma).performClick();
        esperaToast("FAIL!");
        assertEquals("segredo1", servidor.participante("ana@exemplo.com.br").get("Senha"));
    }

    @Test
    public void deixarOProgramaTiraOParticipante() throws Exception {
        SharedPreferences prefs = registrado();
        DeixarActivity deixar = Robolectric.buildActivity(DeixarActivity.class).setup().get();
        texto(deixar, R.id.motivo, "Mudei de ideia");
        deixar.findViewById(R.id.botaocancelar).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(deixar).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs.getAll().isEmpty());
        esperaToast("Obrigado por participar");
        assertEquals(null, servidor.participante("ana@exemplo.com.br"));
    }
}
