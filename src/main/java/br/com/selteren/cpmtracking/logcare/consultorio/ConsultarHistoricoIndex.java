/*
 * Lets the user pick a date range, sends it to the server's history endpoint and opens
 * ConsultarHistorico with the results. Each date field opens a picker when it gains focus, and a
 * chosen date comes back through retornoData, which updates both the visible dd/MM/yyyy text and
 * the yyyy-MM-dd value kept for the request. The send button runs HistoricoTask: its background
 * step calls syncHistorico, and its UI step parses the JSON reply into Historico objects with
 * their ItemHistorico lists or reports the outcome in a Snackbar. The point id sent is read from
 * the settings file written at activation.
 */
package br.com.selteren.cpmtracking.logcare.consultorio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import br.com.selteren.cpmtracking.logcare.consultorio.bean.Historico;
import br.com.selteren.cpmtracking.logcare.consultorio.bean.ItemHistorico;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultarHistoricoIndex extends AppCompatActivity {

    private SharedPreferences settings;
    private String senhaMobile, ponto, classe, codigo, estado;
    private int idPonto;
    /**
     * Shared by HistoricoTask: onPreExecute shows it and onPostExecute dismisses it.
     */
    private ProgressDialog dialog;
    private EditText editInicio, editFim;
    private Button btnEnviar;
    private RelativeLayout relativeLayout;
    /**
     * These hold the chosen dates in request format (yyyy-MM-dd), while the edit texts hold the
     * display format (dd/MM/yyyy). The two must be updated together, as retornoData does.
     */
    private String dtInicio, dtFim;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultar_historico_index);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Consultar Histórico");
        setSupportActionBar(toolbar);

        // Add back button to the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Add a click listener to the back button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This is the same preferences file that FormularioUsuario.ativaCelular writes after a
        // successful activation. Before activation, idPonto reads as 0 and the strings read as
        // empty.
        settings = getSharedPreferences(getString(R.string.SHAREDPREF_SETTINGS), Context.MODE_PRIVATE);

        senhaMobile = settings.getString("senhaMobile", "");
        ponto = settings.getString("ponto", "");
        classe = settings.getString("classe", "");
        codigo = settings.getString("codigo", "");
        estado = settings.getString("estado", "");
        idPonto = settings.getInt("idPonto", 0);

        editInicio = findViewById(R.id.editInicio);
        editFim = findViewById(R.id.editFim);
        btnEnviar = findViewById(R.id.btnEnviar);
        relativeLayout = findViewById(R.id.relativeLayout);

        // The picker opens only when the field gains focus. For that reason retornoData moves
        // focus away afterwards; otherwise a second tap on the same field would not reopen it.
        editInicio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    showDatePickerDialog("dtInicio");
                }
            }
        });

        editFim.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    showDatePickerDialog("dtFim");
                }
            }
        });

        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the request-format fields, not the edit-text contents, so the dates must
                // come from retornoData or from the defaults set below.
                new HistoricoTask().execute(dtInicio, dtFim);
            }
        });

        // Both ends default to today, so a single-day query works without opening the pickers. The
        // display strings and the request strings use different patterns for the same date.
        String dataAtual = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        editInicio.setText(dataAtual);
        editFim.setText(dataAtual);

        dtInicio = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        dtFim = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * origem is stored in the fragment's arguments as "dtInicio" or "dtFim", the same tags
     * retornoData compares against.
     */
    public void showDatePickerDialog(String origem) {
        Bundle args = new Bundle();
        args.putString("origem", origem);
        DialogFragment newFragment = new DatePickerConsultarHistoricoFragment();
        newFragment.setArguments(args);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Expects a zero-based month, as the +1 shows. For example, mes 0 and dia 5 give "01" and
     * "05", so the field shows 05/01/ano and the request value becomes ano-01-05. Any origem other
     * than the two tags changes nothing.
     */
    public void retornoData(int ano, int mes, int dia, String origem) {
        // Do something with the date chosen by the user
        String mesConvertido = String.format("%02d", mes + 1);
        String diaConvertido = String.format("%02d", dia);
        if(origem.equals("dtInicio")) {
            Log.d("origem", "dtInicio");
            editInicio.setText(diaConvertido + "/" + mesConvertido + "/" + ano);
            dtInicio = ano + "-" + mesConvertido + "-" + diaConvertido;
            // Moving focus to the layout releases the edit text, so its focus listener can fire
            // again on the next tap.
            relativeLayout.requestFocus();
        } else if (origem.equals("dtFim")) {
            Log.d("origem", "dtFim");
            editFim.setText(diaConvertido + "/" + mesConvertido + "/" + ano);
            dtFim = ano + "-" + mesConvertido + "-" + diaConvertido;
            relativeLayout.requestFocus();
        }
    }

    /**
     * Takes two String params, the start and end dates in yyyy-MM-dd, as passed by the send
     * button.
     */
    public class HistoricoTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute(){
            super.onPreExecute();

            // The dialog is indeterminate and cancelable. Cancelling only hides it; the task keeps
            // running and onPostExecute still calls dismiss.
            dialog = ProgressDialog.show(ConsultarHistoricoIndex.this, "Aguarde...", "Enviando dados.", true, true);

        }

        @Override
        protected String doInBackground(String... params){
            // The network call runs off the UI thread. syncHistorico turns any exception from the
            // post into the "erroConexao" marker instead of throwing.
            return syncHistorico(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(final String result) {

            dialog.dismiss();

            try {
                // A result that is not JSON, including the "erroConexao" marker, makes this
                // constructor throw, which sends that case to the catch block below.
                JSONObject json = new JSONObject(result);

                // Reply rules: with no "erro" key the generic failure message is shown; "0" means
                // success; "1" means invalid user; any other erro value shows nothing.
                if(json.has("erro")) {
                    if (json.getString("erro").equals("0")) {
                        // On success, a missing "solicitacoes" key shows nothing. An empty string
                        // or an empty array shows the no-entries message.
                        if(json.has("solicitacoes")) {
                            if(json.getString("solicitacoes")!=null) {
                                // The empty string is checked before getJSONArray, which would
                                // throw on a value that is not an array.
                                if(!json.getString("solicitacoes").equals("")) {
                                    ArrayList<Historico> historico = new ArrayList<>();

                                    JSONArray jArray = json.getJSONArray("solicitacoes");

                                    for(int i=0; i < jArray.length(); i++) {

                                        JSONObject json_data = jArray.getJSONObject(i);
                                        Historico hist = new Historico();

                                        // Every field read here is required. If a key is missing
                                        // in any record, getInt or getString throws JSONException,
                                        // which discards the whole list and shows the generic
                                        // failure message.
                                        hist.setSituacao(json_data.getInt("situacao"));
                                        hist.setIdSol(json_data.getInt("id_sol"));
                                        hist.setDtCadastro(json_data.getString("dt_cadastro"));
                                        hist.setIdAtividade(json_data.getInt("id_atividade"));
                                        hist.setAtividade(json_data.getString("atividade"));
                                        hist.setIdPontoEndereco(json_data.getInt("id_ponto_endereco"));
                                        hist.setEndereco(json_data.getString("endereco"));
                                        hist.setNum(json_data.getString("num"));
                                        hist.setComplemento(json_data.getString("complemento"));
                                        hist.setBairro(json_data.getString("bairro"));
                                        hist.setCidade(json_data.getString("cidade"));
                                        hist.setUf(json_data.getString("uf"));
                                        hist.setCep(json_data.getString("cep"));
                                        hist.setOcorrencia(json_data.getString("ocorrencia"));
                                        hist.setDescricaoSol(json_data.getString("descricao_sol"));

                                        ArrayList<ItemHistorico> itens = new ArrayList<>();

                                        // Items are optional for each record: a missing key or an
                                        // empty string leaves an empty list, and that list is
                                        // still attached to hist.
                                        if(json_data.has("itens")) {
                                            if(json_data.getString("itens")!=null) {
                                                if(!json_data.getString("itens").equals("")) {
                                                    JSONArray jArray2 = json_data.getJSONArray("itens");

                                                    for(int j=0; j < jArray2.length(); j++) {

                                                        JSONObject json_data2 = jArray2.getJSONObject(j);
                                                        ItemHistorico item = new ItemHistorico();

                                                        item.setCodigo_kit(json_data2.getString("codigo_kit"));
                                                        item.setSituacao(json_data2.getInt("situacao"));
                                                        item.setProduto(json_data2.getString("produto"));
                                                        item.setId_produto(json_data2.getInt("id_produto"));
                                                        item.setQtde(json_data2.getInt("qtde"));
                                                        item.setEtiqueta(json_data2.getString("etiqueta"));
                                                        item.setEtiqueta_embalagem(json_data2.getString("etiqueta_embalagem"));
                                                        item.setDt_receb(json_data2.getString("dt_receb"));

                                                        itens.add(item);
                                                    }
                                                }
                                            }
                                        }

                                        hist.setItens(itens);

                                        historico.add(hist);
                                    }

                                    if(historico.size()>0) {
                                        // Passes the display-format text from the edit fields
                                        // rather than the yyyy-MM-dd values, so ConsultarHistorico
                                        // can print the dates as the user saw them.
                                        startActivity(new Intent(ConsultarHistoricoIndex.this, ConsultarHistorico.class).putParcelableArrayListExtra("historico", historico).putExtra("dtInicio", editInicio.getText().toString()).putExtra("dtFim", editFim.getText().toString()));
                                    } else {
                                        Snackbar snackbar = Snackbar.make(relativeLayout, "Não existem lançamentos para o período selecionado.", Snackbar.LENGTH_LONG);
                                        snackbar.show();
                                    }
                                } else {
                                    Snackbar snackbar = Snackbar.make(relativeLayout, "Não existem lançamentos para o período selecionado.", Snackbar.LENGTH_LONG);
                                    snackbar.show();
                                }
                            } else {
                                Snackbar snackbar = Snackbar.make(relativeLayout, "Não existem lançamentos para o período selecionado.", Snackbar.LENGTH_LONG);
                                snackbar.show();
                            }
                        }
                    } else if (json.getString("erro").equals("1")) {
                        Snackbar snackbar = Snackbar.make(relativeLayout, "Usuário inválido. Tente novamente", Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                } else {
                    Snackbar snackbar = Snackbar.make(relativeLayout, "Impossível buscar relatório neste momento. Tente novamente", Snackbar.LENGTH_LONG);
                    snackbar.show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // The "erroConexao" marker is not JSON, so it always ends up in this catch block.
                // Any other unparseable or incomplete reply gets the generic message.
                if(result.equals("erroConexao")) {
                    Snackbar snackbar = Snackbar.make(relativeLayout, "Problemas com conexão. Tente novamente", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else {
                    Snackbar snackbar = Snackbar.make(relativeLayout, "Impossível buscar relatório neste momento. Tente novamente", Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }
        }
    }

    /**
     * Called from doInBackground and may block. The POST fields idPonto, dataIni and dataFim carry
     * the stored point id and the two request-format dates.
     */
    public String syncHistorico(String dtInicio, String dtFim) {

        String result = "";

        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("idPonto", ""+idPonto);
        postDataParams.put("dataIni", ""+dtInicio);
        postDataParams.put("dataFim", ""+dtFim);

        Log.d("idPonto", ""+idPonto);
        Log.d("dtInicio", ""+dtInicio);
        Log.d("dtFim", ""+dtFim);

        // The URL is built from the urlDominio and pathMobile string resources, the same pattern
        // FormularioUsuario uses for ativaCel.php.
        String url = "https://"+this.getString(R.string.urlDominio)+this.getString(R.string.pathMobile)+"buscaHistorico.php";

        try {
            result = NetUtils.performPostCall(url, postDataParams);

            Log.d("responseString", result);

        } catch (Exception e){
            // Any exception from the post, not only a network error, becomes the marker that
            // onPostExecute checks for.
            result = "erroConexao";
        }

        return result;
    }

}
