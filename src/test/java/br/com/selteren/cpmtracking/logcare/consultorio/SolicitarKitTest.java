/*
 * Tests the kit request screen, SolicitarKit. Products are added to a summary list with
 * quantities, and an item can be removed through its long-press menu. Enviar starts
 * SolicitarKitService; the test runs it itself, and the test server records its post to
 * syncSolicitacaoKit.php. A reply of "ok" must leave both movement tables empty and finish the
 * screen with RESULT_OK. A reply of "erro" keeps one movement and one product row stored and
 * leaves the screen open with its list.
 */
package br.com.selteren.cpmtracking.logcare.consultorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.selteren.cpmtracking.logcare.consultorio.model.MovimentacaoKitProdutosModel;
import br.com.selteren.cpmtracking.logcare.consultorio.model.MovimentacaoModel;
import br.com.selteren.cpmtracking.logcare.consultorio.service.SolicitarKitService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class SolicitarKitTest extends TesteComServidor {

    /**
     * The spinner position picks the product; after ativa(), position 1 shows Kit Urina.
     */
    private void adiciona(SolicitarKit kit, int produto, String qtde) {
        ((Spinner) kit.findViewById(R.id.spinnerKit)).setSelection(produto);
        ((EditText) kit.findViewById(R.id.editQtde)).setText(qtde);
        kit.findViewById(R.id.btnAdicionar).performClick();
    }

    /**
     * Taps Enviar, then plays Android's part: runs the service that the screen started, which asks
     * to get its intent again should its process die.
     */
    private void envia(SolicitarKit kit) {
        kit.findViewById(R.id.btnEnviar).performClick();
        // This is the intent that Enviar passed to startService. Building the service from it
        // reproduces what Android would deliver.
        Intent pedido = shadowOf(kit).getNextStartedService();
        assertEquals(Service.START_REDELIVER_INTENT,
                Robolectric.buildService(SolicitarKitService.class, pedido).create().get().onStartCommand(pedido, 0, 1));
        terminar();
    }

    @Test
    public void enviaOsItensDaListaParaOEnderecoEscolhido() throws JSONException {
        ativa();
        responde("syncSolicitacaoKit.php", "ok");
        SolicitarKit kit = Robolectric.buildActivity(SolicitarKit.class).setup().get();
        adiciona(kit, 0, "2");
        adiciona(kit, 1, "3");
        ListView lista = kit.findViewById(R.id.listResumo);
        // populateItems makes the ListView create its rows from the adapter, so getChildAt works
        // without a layout pass.
        shadowOf(lista).populateItems();
        assertEquals(2, lista.getChildCount());
        assertEquals("Kit Urina", ((TextView) lista.getChildAt(1).findViewById(R.id.textProduto)).getText().toString());
        // The typed "3" is shown as "3.0", while the posted qtde below reads as the int 3.
        assertEquals("3.0", ((TextView) lista.getChildAt(1).findViewById(R.id.textQtde)).getText().toString());

        // Long-pressing row 0 (Kit Sangue, quantity 2) opens a menu; its item 0 removes that row,
        // leaving Kit Urina at position 0.
        lista.getChildAt(0).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu.getListView()).performItemClick(0);
        shadowOf(lista).populateItems();
        assertEquals(1, lista.getChildCount());
        assertEquals("Kit Urina", ((TextView) lista.getChildAt(0).findViewById(R.id.textProduto)).getText().toString());

        ((Spinner) kit.findViewById(R.id.spinnerEndereco)).setSelection(0);
        envia(kit);

        Map<String, String> post = postado("syncSolicitacaoKit.php");
        assertEquals("7", post.get("idPonto"));
        assertEquals("11", post.get("idPontoEndereco"));
        assertEquals("Rua das Flores|120|Sala 3|Centro|Campinas|SP|13010-000", enderecoPostado("syncSolicitacaoKit.php"));
        // The itens field holds a JSON object whose itens array has one entry per remaining list
        // row; after the removal, only product 4 is left.
        JSONArray itens = new JSONObject(post.get("itens")).getJSONArray("itens");
        assertEquals(1, itens.length());
        JSONObject item = itens.getJSONObject(0);
        assertEquals(4, item.getInt("idProduto"));
        assertEquals(3, item.getInt("qtde"));
        assertEquals("KU", item.getString("iniCodBarras"));
        assertEquals("Kit Urina", item.getString("produto"));

        // After "ok", both movement tables are empty, and the screen returns RESULT_OK with the
        // extra kit set to "ok".
        assertTrue(MovimentacaoModel.listaMovimentacoes(context).isEmpty());
        assertTrue(MovimentacaoKitProdutosModel.listaProdutos(context).isEmpty());
        assertTrue(kit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(kit).getResultCode());
        assertEquals("ok", shadowOf(kit).getResultIntent().getStringExtra("kit"));
    }

    @Test
    public void outraRespostaGuardaOsDadosEFicaNaTela() {
        ativa();
        responde("syncSolicitacaoKit.php", "erro");
        SolicitarKit kit = Robolectric.buildActivity(SolicitarKit.class).setup().get();
        adiciona(kit, 0, "2");
        // With an empty quantity, the second product is not added: the list and the stored product
        // rows below count only the first item.
        adiciona(kit, 1, "");

        envia(kit);

        assertTrue(ShadowToast.showedToast("Dados não enviados. Tente novamente. Verifique sua conexão."));
        assertEquals(1, MovimentacaoModel.listaMovimentacoes(context).size());
        assertEquals(1, MovimentacaoKitProdutosModel.listaProdutos(context).size());
        assertEquals(1, ((ListView) kit.findViewById(R.id.listResumo)).getCount());
        assertFalse(kit.isFinishing());
    }
}
