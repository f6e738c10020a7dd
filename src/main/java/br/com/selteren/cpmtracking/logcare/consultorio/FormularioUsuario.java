/*
 * Device activation form: the user enters an access password and a PIN twice, and a background
 * task posts them to the activation endpoint. A confirmed reply stores the point data, the
 * password and the PIN in the shared settings file, then saves each returned address and product
 * through EnderecoModel and ProdutoModel; after that, Login is opened and this screen is closed.
 * Other screens, such as ConsultarHistoricoIndex, read idPonto and the other settings written
 * here.
 */
package br.com.selteren.cpmtracking.logcare.consultorio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.selteren.cpmtracking.logcare.consultorio.bean.Endereco;
import br.com.selteren.cpmtracking.logcare.consultorio.bean.Produto;
import br.com.selteren.cpmtracking.logcare.consultorio.model.EnderecoModel;
import br.com.selteren.cpmtracking.logcare.consultorio.model.ProdutoModel;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormularioUsuario extends AppCompatActivity{

    private EditText editSenhaAcesso, editPin, editPin2;
    private Button btnEnviar;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formulario_usuario);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        editSenhaAcesso = findViewById(R.id.editSenhaAcesso);
        editPin = findViewById(R.id.editPin);
        editPin2 = findViewById(R.id.editPin2);
        btnEnviar = findViewById(R.id.btnEnviar);

        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: an empty password first, then a PIN mismatch. The task
                // starts only when both pass, and two empty PINs count as matching.
                if(!editSenhaAcesso.getText().toString().equals("")) {
                    if (editPin.getText().toString().equals(editPin2.getText().toString())) {
                        // Both PINs are sent, although they are equal at this point.
                        new AtivaCelTask().execute(editSenhaAcesso.getText().toString(), editPin.getText().toString(), editPin2.getText().toString());
                    } else {
                        Toast.makeText(FormularioUsuario.this, "Pin não confere. Tente novamente", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FormularioUsuario.this, "Senha de acesso deve ser preenchida. Tente novamente", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Param order is password, first PIN, second PIN, matching the signature of ativaCelular.
     */
    private class AtivaCelTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute(){
            // Kept in the field so onPostExecute can dismiss it.
            dialog = ProgressDialog.show(FormularioUsuario.this, "Aguarde...", "Enviando dados.", true, true);
        }

        @Override
        protected String doInBackground(String... params){
            return ativaCelular(params[0], params[1], params[2]);
        }

        @Override
        protected void onPostExecute(String result) {

            dialog.dismiss();

            // Only the exact "ok" from ativaCelular counts as success. The server's erro text and
            // the local "erro" marker both lead to the same failure toast.
            if(result.equals("ok")) {
                Toast.makeText(FormularioUsuario.this, "Celular Ativado com sucesso!", Toast.LENGTH_LONG).show();

                startActivity(new Intent(FormularioUsuario.this, Login.class));
                // finish() removes the form from the back stack, so Back from Login does not
                // return here.
                finish();

            } else {
                Toast.makeText(FormularioUsuario.this, "Erro ao ativar. Tente Novamente", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs on the background thread. Returns "ok" after a confirmed activation, the server's erro
     * value when confirma is not "1", or "erro" when the reply cannot be parsed or lacks a
     * required key.
     */
    private String ativaCelular(String senhaMobile, String pin1, String pin2) {

        JSONObject json;
        String result = "";
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("senhaMobile", ""+senhaMobile);
        postDataParams.put("pin1", ""+pin1);
        postDataParams.put("pin2", ""+pin2);


        try {
            String url = "https://"+this.getString(R.string.urlDominio)+this.getString(R.string.pathMobile)+"ativaCel.php";
            String responseString = NetUtils.performPostCall(url, postDataParams);

            Log.d("responseString", responseString);

            json = new JSONObject(responseString);

            // A missing "confirma" key throws JSONException, and the method then returns "erro".
            if(json.getString("confirma").equals("1")) {

                // We need an Editor object to make preference changes.
                SharedPreferences prefs = this.getSharedPreferences(this.getString(R.string.SHAREDPREF_SETTINGS), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("idPonto", json.getInt("id_ponto"));
                editor.putString("ponto", json.getString("ponto"));
                editor.putString("classe", json.getString("classe"));
                editor.putString("codigo", json.getString("codigo"));
                editor.putString("estado", json.getString("estado"));
                editor.putString("senhaMobile", senhaMobile);
                editor.putString("pin", pin1);
                // commit() writes synchronously and runs before the lists are parsed. A
                // JSONException in an address or product therefore leaves these settings saved,
                // while the method still returns "erro".
                editor.commit();

                // optJSONArray returns null for a missing or non-array value, so both lists are
                // optional; inside each element, every key read is required.
                if(json.optJSONArray("enderecos")!=null) {
                    JSONArray jArray = json.getJSONArray("enderecos");

                    for(int i=0; i < jArray.length(); i++) {

                        JSONObject json_data = jArray.getJSONObject(i);

                        Endereco endereco = new Endereco();
                        endereco.set_id(json_data.getInt("id_ponto_endereco"));
                        endereco.setEndereco(json_data.getString("endereco"));
                        endereco.setNum(json_data.getString("num"));
                        endereco.setBairro(json_data.getString("bairro"));
                        endereco.setCidade(json_data.getString("cidade"));
                        endereco.setCep(json_data.getString("cep"));
                        endereco.setUf(json_data.getString("uf"));
                        endereco.setComplemento(json_data.getString("complemento"));

                        // Each address is inserted as soon as it is read, so entries before a
                        // failing element stay inserted.
                        EnderecoModel.insere(this, endereco);

                    }
                }
                if(json.optJSONArray("produtos")!=null) {
                    JSONArray jArray = json.getJSONArray("produtos");

                    for(int i=0; i < jArray.length(); i++) {

                        JSONObject json_data = jArray.getJSONObject(i);

                        Produto produto = new Produto();
                        produto.set_id(json_data.getInt("id_produto"));
                        produto.setProduto(json_data.getString("produto"));
                        produto.setIniCodBarras(json_data.getString("ini_codBarras"));
                        produto.setSequencia(json_data.getInt("sequencia"));
                        // qtde_conteudo is read as a double; the other numeric fields here are
                        // read as int.
                        produto.setQtdeConteudo(json_data.getDouble("qtde_conteudo"));

                        ProdutoModel.insere(this, produto);

                    }
                }

                result = "ok";

            } else {
                // Whatever the server puts in erro becomes the result; onPostExecute treats it
                // only as "not ok".
                result = json.getString("erro");
            }


        }   catch (JSONException e) {
            e.printStackTrace();
            // Any parse failure, including a missing key, is reduced to this single marker.
            result = "erro";
        }

        return result;
    }

}
