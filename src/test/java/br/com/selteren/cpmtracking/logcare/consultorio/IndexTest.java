/*
 * Tests for requesting a pickup from Index. ativa() seeds point 7, its addresses and its products;
 * the test then picks an address in the spinner, types a note in the solicitarColeta dialog and
 * confirms twice. Because Robolectric does not run started services, the test then runs
 * SolicitarColetaService itself with the intent Index started. The reply set for
 * syncSolicitacaoColeta.php decides the toast: "ok" gives the success text, and "erro" gives the
 * failure text.
 */
package br.com.selteren.cpmtracking.logcare.consultorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.selteren.cpmtracking.logcare.consultorio.service.SolicitarColetaService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class IndexTest extends TesteComServidor {

    /**
     * Drains the main looper first, so the dialog fragment shown by the last click is attached
     * before it is looked up by tag.
     */
    private AlertDialog dialogo(Index index, String tag) {
        terminar();
        return (AlertDialog) ((DialogFragment) index.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * From Index: the address at that position, the note, both Confirmar; then runs the service,
     * which asks to get its intent again should its process die.
     */
    private void solicitaColeta(int endereco, String obs) {
        ativa();
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        ((Spinner) index.findViewById(R.id.spinnerEndereco)).setSelection(endereco);
        index.findViewById(R.id.btnSolicitarColeta).performClick();

        AlertDialog coleta = dialogo(index, "solicitarColeta");
        // Spinner position 1 is address 12 as seeded by ativa(). Its empty complemento leaves two
        // spaces between the number and the bairro in the shown text.
        assertEquals("Av. Brasil, 45  Jardim Campinas",
                ((TextView) coleta.findViewById(R.id.textEndereco)).getText().toString());
        ((EditText) coleta.findViewById(R.id.editObs)).setText(obs);
        coleta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the first dialog opens confirmaColeta, which dialogo() drains and
        // finds; only that second confirmation starts the service.
        dialogo(index, "confirmaColeta").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        terminar();

        Intent pedido = shadowOf(index).getNextStartedService();
        // Building the service from the recorded intent and calling onStartCommand by hand does
        // what Android would do. The terminar() after it delivers the upload's result and its
        // toast.
        assertEquals(Service.START_REDELIVER_INTENT,
                Robolectric.buildService(SolicitarColetaService.class, pedido).create().get().onStartCommand(pedido, 0, 1));
        terminar();
    }

    @Test
    public void solicitaColetaNoEnderecoEscolhido() {
        responde("syncSolicitacaoColeta.php", "ok");

        solicitaColeta(1, "Duas caixas térmicas");

        Map<String, String> post = postado("syncSolicitacaoColeta.php");
        assertEquals("7", post.get("idPonto"));
        assertEquals("12", post.get("idPontoEndereco"));
        // ativa() gives every address the same cep, so address 12 also posts 13010-000.
        assertEquals("Av. Brasil|45||Jardim|Campinas|SP|13010-000", enderecoPostado("syncSolicitacaoColeta.php"));
        assertEquals("Duas caixas térmicas", post.get("obs"));
        assertEquals("Dados enviados.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void outraRespostaDizQueNaoEnviou() {
        responde("syncSolicitacaoColeta.php", "erro");

        solicitaColeta(1, "");

        // showedToast passes if this text was shown at any point, not only as the latest toast.
        assertTrue(ShadowToast.showedToast("Dados não enviados. Tente novamente"));
    }
}
