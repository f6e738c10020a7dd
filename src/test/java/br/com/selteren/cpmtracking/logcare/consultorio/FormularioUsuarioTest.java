/*
 * Tests for the activation form, FormularioUsuario. Each test fills the access password and the
 * two PIN fields, taps Enviar and drains the main looper. It then checks what the test server from
 * TesteComServidor received under ativaCel.php and what the app stored. The success test follows
 * the whole route: Login with no PIN stored opens the form, and a confirmed reply fills the
 * settings, addresses and products. The form then finishes and starts Login, where the same PIN
 * opens Index. The refusal test checks that local validation errors never reach the server, and
 * that a negative reply or an unreachable server stores nothing.
 */
package br.com.selteren.cpmtracking.logcare.consultorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import br.com.selteren.cpmtracking.logcare.consultorio.bean.Endereco;
import br.com.selteren.cpmtracking.logcare.consultorio.bean.Produto;
import br.com.selteren.cpmtracking.logcare.consultorio.model.EnderecoModel;
import br.com.selteren.cpmtracking.logcare.consultorio.model.ProdutoModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class FormularioUsuarioTest extends TesteComServidor {

    /**
     * Confirmed activation reply with point 7, addresses 11 and 12, and products 3 and 4. The
     * second product's qtde_conteudo of 2.5 checks that a fractional quantity is stored and comes
     * back as "2.5".
     */
    private static final String ATIVADO = "{\"confirma\":\"1\",\"id_ponto\":7,\"ponto\":\"Clínica Boa Vista\","
            + "\"classe\":\"Consultório\",\"codigo\":\"CBV01\",\"estado\":\"SP\","
            + "\"enderecos\":[{\"id_ponto_endereco\":11,\"endereco\":\"Rua das Flores\",\"num\":\"120\","
            + "\"bairro\":\"Centro\",\"cidade\":\"Campinas\",\"cep\":\"13010-000\",\"uf\":\"SP\",\"complemento\":\"Sala 3\"},"
            + "{\"id_ponto_endereco\":12,\"endereco\":\"Av. Brasil\",\"num\":\"45\",\"bairro\":\"Jardim\","
            + "\"cidade\":\"Campinas\",\"cep\":\"13020-000\",\"uf\":\"SP\",\"complemento\":\"\"}],"
            + "\"produtos\":[{\"id_produto\":3,\"produto\":\"Kit Sangue\",\"ini_codBarras\":\"KS\",\"sequencia\":10,\"qtde_conteudo\":5},"
            + "{\"id_produto\":4,\"produto\":\"Kit Urina\",\"ini_codBarras\":\"KU\",\"sequencia\":20,\"qtde_conteudo\":2.5}]}";

    /**
     * Each call builds a new form activity, so calls within one test share no field state.
     * terminar() after the click lets the request's result reach the main thread before the caller
     * checks toasts or storage.
     */
    private FormularioUsuario preenche(String senha, String pin1, String pin2) {
        FormularioUsuario form = Robolectric.buildActivity(FormularioUsuario.class).setup().get();
        ((EditText) form.findViewById(R.id.editSenhaAcesso)).setText(senha);
        ((EditText) form.findViewById(R.id.editPin)).setText(pin1);
        ((EditText) form.findViewById(R.id.editPin2)).setText(pin2);
        form.findViewById(R.id.btnEnviar).performClick();
        terminar();
        return form;
    }

    /**
     * This is the same preferences file the app uses, named by SHAREDPREF_SETTINGS, so assertions
     * can read stored values without going through an activity.
     */
    private SharedPreferences settings() {
        return context.getSharedPreferences(context.getString(R.string.SHAREDPREF_SETTINGS), Context.MODE_PRIVATE);
    }

    @Test
    public void ativaOCelularEOPinAbreIndex() {
        // With nothing stored, launching Login must forward to the form; this is the entry route
        // that the rest of the test completes.
        Login launcher = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(FormularioUsuario.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // Set before submitting, because the server's handler looks up the reply when the request
        // arrives; a script with no reply gets 404.
        responde("ativaCel.php", ATIVADO);

        FormularioUsuario form = preenche("acesso-77", "2468", "2468");

        Map<String, String> post = postado("ativaCel.php");
        assertEquals("acesso-77", post.get("senhaMobile"));
        assertEquals("2468", post.get("pin1"));
        assertEquals("2468", post.get("pin2"));
        SharedPreferences settings = settings();
        // Defaults of 0 and null make a missing key fail the comparison rather than throw.
        assertEquals(7, settings.getInt("idPonto", 0));
        assertEquals("Clínica Boa Vista", settings.getString("ponto", null));
        assertEquals("Consultório", settings.getString("classe", null));
        assertEquals("CBV01", settings.getString("codigo", null));
        assertEquals("SP", settings.getString("estado", null));
        assertEquals("acesso-77", settings.getString("senhaMobile", null));
        assertEquals("2468", settings.getString("pin", null));
        List<Endereco> enderecos = EnderecoModel.listaEnderecos(context);
        assertEquals(2, enderecos.size());
        assertEquals(11, enderecos.get(0).get_id());
        // Joining every field of the first address into one string checks all its columns in one
        // assertion. It also requires the list to keep the reply's order, with id 11 first.
        assertEquals("Rua das Flores, 120 Sala 3 Centro Campinas 13010-000 SP", enderecos.get(0).getEndereco() + ", "
                + enderecos.get(0).getNum() + " " + enderecos.get(0).getComplemento() + " " + enderecos.get(0).getBairro()
                + " " + enderecos.get(0).getCidade() + " " + enderecos.get(0).getCep() + " " + enderecos.get(0).getUf());
        List<Produto> produtos = ProdutoModel.listaProdutos(context);
        assertEquals(2, produtos.size());
        Produto urina = produtos.get(1);
        // Trace: id 4, name, prefix KU, sequence 20 and quantity 2.5 join to "4 Kit Urina KU 20
        // 2.5".
        assertEquals("4 Kit Urina KU 20 2.5", urina.get_id() + " " + urina.getProduto() + " " + urina.getIniCodBarras()
                + " " + urina.getSequencia() + " " + urina.getQtdeConteudo());
        assertEquals("Celular Ativado com sucesso!", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        // After success the form itself starts Login. Building Login from that intent and entering
        // 2468 reaches Index, which shows that the stored pin equals the one typed.
        Intent login = shadowOf(form).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        Login entrada = Robolectric.buildActivity(Login.class, login).setup().get();
        ((EditText) entrada.findViewById(R.id.editPin)).setText("2468");
        entrada.findViewById(R.id.btnEntrar).performClick();
        assertEquals(Index.class.getName(), shadowOf(entrada).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recusasNaoGuardamNada() {
        responde("ativaCel.php", ATIVADO);
        // An empty password and then PINs that differ are both refused before any request; the
        // assertNull below proves ativaCel.php was never called.
        preenche("", "2468", "2468");
        assertEquals("Senha de acesso deve ser preenchida. Tente novamente", ShadowToast.getTextOfLatestToast());
        preenche("acesso-77", "2468", "2469");
        assertEquals("Pin não confere. Tente novamente", ShadowToast.getTextOfLatestToast());
        assertNull(postado("ativaCel.php"));

        // Replaces the reply for the same script. A confirma of "0" must produce the app's generic
        // error toast, not the server's erro text.
        responde("ativaCel.php", "{\"confirma\":\"0\",\"erro\":\"Senha de acesso inválida\"}");
        preenche("errada", "2468", "2468");
        assertEquals("Erro ao ativar. Tente Novamente", ShadowToast.getTextOfLatestToast());

        // Stops the server during the test, so the next request fails to connect instead of
        // getting a reply.
        paraServidor();
        FormularioUsuario form = preenche("acesso-77", "2468", "2468");
        assertEquals("Erro ao ativar. Tente Novamente", ShadowToast.getTextOfLatestToast());
        // After each kind of failure, the form stays open, no pin key exists, and both tables are
        // empty.
        assertFalse(form.isFinishing());
        assertFalse(settings().contains("pin"));
        assertTrue(EnderecoModel.listaEnderecos(context).isEmpty());
        assertTrue(ProdutoModel.listaProdutos(context).isEmpty());
    }
}
