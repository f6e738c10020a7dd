/*
 * Robolectric tests of the history search screen, built on the TesteComServidor helpers ativa,
 * responde, postado and terminar. The first test picks start and end dates through the screen's
 * date picker and sends the search. It checks the posted parameters, builds ConsultarHistorico
 * from the Intent the screen started and checks each list row against HISTORICO. The second runs
 * the search against an empty list and against an error answer, checking the snackbar text and
 * that no activity starts.
 */
package br.com.selteren.cpmtracking.logcare.consultorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ConsultarHistoricoIndexTest extends TesteComServidor {

    /**
     * Holds a kit request with two items and a pickup request with no items but a descricao_sol,
     * so the rows cover both the item-list case and the description case.
     */
    private static final String HISTORICO = "{\"erro\":\"0\",\"solicitacoes\":["
            + "{\"situacao\":1,\"id_sol\":31,\"dt_cadastro\":\"02/12/2026\",\"id_atividade\":1,\"atividade\":\"Solicitação de Kit\","
            + "\"id_ponto_endereco\":11,\"endereco\":\"Rua das Flores\",\"num\":\"120\",\"complemento\":\"Sala 3\",\"bairro\":\"Centro\","
            + "\"cidade\":\"Campinas\",\"uf\":\"SP\",\"cep\":\"13010-000\",\"ocorrencia\":\"\",\"descricao_sol\":\"\",\"itens\":["
            + "{\"codigo_kit\":\"KS10\",\"situacao\":1,\"produto\":\"Kit Sangue\",\"id_produto\":3,\"qtde\":2,\"etiqueta\":\"\",\"etiqueta_embalagem\":\"\",\"dt_receb\":\"\"},"
            + "{\"codigo_kit\":\"KU20\",\"situacao\":1,\"produto\":\"Kit Urina\",\"id_produto\":4,\"qtde\":1,\"etiqueta\":\"\",\"etiqueta_embalagem\":\"\",\"dt_receb\":\"\"}]},"
            + "{\"situacao\":1,\"id_sol\":32,\"dt_cadastro\":\"03/12/2026\",\"id_atividade\":2,\"atividade\":\"Coleta de Material\","
            + "\"id_ponto_endereco\":12,\"endereco\":\"Av. Brasil\",\"num\":\"45\",\"complemento\":\"\",\"bairro\":\"Jardim\","
            + "\"cidade\":\"Campinas\",\"uf\":\"SP\",\"cep\":\"13020-000\",\"ocorrencia\":\"\",\"descricao_sol\":\"Duas caixas\",\"itens\":[]}]}";

    /**
     * Relies on a field gaining focus to open the dialog tagged "datePicker". terminar is called
     * after the focus change and again after the OK click, before either result is used.
     */
    private void escolheData(ConsultarHistoricoIndex tela, int campo, int ano, int mes, int dia) {
        tela.findViewById(campo).requestFocus();
        terminar();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) tela.getSupportFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        // Months are zero-based, as in Calendar: 11 means December.
        picker.updateDate(ano, mes, dia);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        terminar();
    }

    private String texto(View linha, int id) {
        TextView view = linha.findViewById(id);
        // Returns null for a view that is not VISIBLE, so one assertion checks both visibility and
        // text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void listaAsSolicitacoesDoPeriodoEscolhido() {
        ativa();
        responde("buscaHistorico.php", HISTORICO);
        ConsultarHistoricoIndex tela = Robolectric.buildActivity(ConsultarHistoricoIndex.class).setup().get();
        terminar();
        // Both fields start at today's date in dd/MM/yyyy, and no picker is open until a field
        // gains focus.
        String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertEquals(hoje, ((EditText) tela.findViewById(R.id.editInicio)).getText().toString());
        assertEquals(hoje, ((EditText) tela.findViewById(R.id.editFim)).getText().toString());
        assertNull(tela.getSupportFragmentManager().findFragmentByTag("datePicker"));

        // The date 2026, 11, 1 becomes "01/12/2026" in the field and "2026-12-01" in the post: the
        // picker month is zero-based, and the post uses year-month-day order.
        escolheData(tela, R.id.editInicio, 2026, 11, 1);
        escolheData(tela, R.id.editFim, 2026, 11, 5);
        assertEquals("01/12/2026", ((EditText) tela.findViewById(R.id.editInicio)).getText().toString());
        tela.findViewById(R.id.btnEnviar).performClick();
        terminar();

        Map<String, String> post = postado("buscaHistorico.php");
        assertEquals("7", post.get("idPonto"));
        assertEquals("2026-12-01", post.get("dataIni"));
        assertEquals("2026-12-05", post.get("dataFim"));

        // The screen hands its results on by starting ConsultarHistorico; the test rebuilds that
        // activity from the captured Intent.
        Intent intent = shadowOf(tela).getNextStartedActivity();
        ConsultarHistorico historico = Robolectric.buildActivity(ConsultarHistorico.class, intent).setup().get();
        assertEquals("Período de: 01/12/2026 até 05/12/2026",
                ((TextView) historico.findViewById(R.id.textPeriodo)).getText().toString());
        ListView lista = historico.findViewById(R.id.listHistorico);
        // Makes the ListView create its child rows so getChildAt can return them.
        shadowOf(lista).populateItems();
        assertEquals(2, lista.getChildCount());
        View kit = lista.getChildAt(0);
        // The kit row joins date, activity and address, and the address text includes bairro and
        // cidade.
        assertEquals("02/12/2026 Solicitação de Kit Rua das Flores, 120 Sala 3 Centro Campinas",
                texto(kit, R.id.textDtCadastro) + " " + texto(kit, R.id.textAtividade) + " " + texto(kit, R.id.textEndereco));
        // Each item shows as " - " + name + two spaces + "Qtde: " + quantity, one per line. A qtde
        // of 2 in the JSON must show as "2", not "2.0".
        assertEquals(" - Kit Sangue  Qtde: 2\n - Kit Urina  Qtde: 1\n", texto(kit, R.id.textItens));
        // The kit's empty descricao_sol hides textDescricao2, while the pickup with no items hides
        // textItens.
        assertNull(texto(kit, R.id.textDescricao2));
        View coleta = lista.getChildAt(1);
        assertEquals("Coleta de Material", texto(coleta, R.id.textAtividade));
        assertEquals("Duas caixas", texto(coleta, R.id.textDescricao2));
        assertNull(texto(coleta, R.id.textItens));
    }

    @Test
    public void semSolicitacoesOuPontoInvalidoAvisa() {
        ativa();
        ConsultarHistoricoIndex tela = Robolectric.buildActivity(ConsultarHistoricoIndex.class).setup().get();
        // Each pair is an answer body and the snackbar message it must produce: first an empty
        // solicitacoes list, then erro "1".
        String[][] casos = {{"{\"erro\":\"0\",\"solicitacoes\":[]}", "Não existem lançamentos para o período selecionado."},
                {"{\"erro\":\"1\"}", "Usuário inválido. Tente novamente"}};
        for (String[] caso : casos) {
            responde("buscaHistorico.php", caso[0]);
            tela.findViewById(R.id.btnEnviar).performClick();
            terminar();
            TextView snackbar = tela.findViewById(android.support.design.R.id.snackbar_text);
            assertEquals(caso[1], snackbar.getText().toString());
            // Neither case may start ConsultarHistorico.
            assertNull(shadowOf(tela).getNextStartedActivity());
        }
    }
}
