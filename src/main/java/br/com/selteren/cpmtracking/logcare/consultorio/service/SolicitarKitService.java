/*
 * Sends a kit request to a remote endpoint in the background: the movement record passed in the
 * start intent, plus its product lines read from local storage. onStartCommand checks connectivity
 * and the extra, then starts MovTask. The task's doInBackground builds a JSON item list and posts
 * it with the address fields through syncMov, and its onPostExecute deletes the local records when
 * the reply is ok. In both outcomes the result goes out as a local broadcast with a message extra
 * of ok or erro, a toast is shown and the service stops itself. The fields movimentacao, idPonto
 * and jsonMov are shared between the service and the task.
 */
package br.com.selteren.cpmtracking.logcare.consultorio.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import br.com.selteren.cpmtracking.logcare.consultorio.NetUtils;
import br.com.selteren.cpmtracking.logcare.consultorio.R;
import br.com.selteren.cpmtracking.logcare.consultorio.bean.Movimentacao;
import br.com.selteren.cpmtracking.logcare.consultorio.bean.MovimentacaoKitProdutos;
import br.com.selteren.cpmtracking.logcare.consultorio.model.MovimentacaoKitProdutosModel;
import br.com.selteren.cpmtracking.logcare.consultorio.model.MovimentacaoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SolicitarKitService extends Service{

    /**
     * Replaced whole by the product lines loaded in doInBackground.
     */
    private List<MovimentacaoKitProdutos> movProdutos = new ArrayList<>();
    private String jsonMov;
    /**
     * Set when the first start command arrives, so later start commands to the same instance skip
     * the checks and go straight to the return.
     */
    private boolean mRunning;
    private SharedPreferences settings;
    private Movimentacao movimentacao;
    private int idPonto;

    @Override
    public void onCreate() {
        super.onCreate();

        settings = getSharedPreferences(getString(R.string.SHAREDPREF_SETTINGS), Context.MODE_PRIVATE);
        // Point id sent with every sync request; 0 when the preference was never stored.
        idPonto = settings.getInt("idPonto",0);
        mRunning = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(!mRunning){
            this.mRunning = true;
            // Being offline or lacking the movement extra stops the service without any broadcast,
            // so listeners receive nothing in those cases.
            if(isOnline(getApplicationContext())) {
                movimentacao = intent.getParcelableExtra("movimentacao");
                if(movimentacao!=null){
                    Log.d("movimentacao",""+movimentacao.get_id());
                    new MovTask().execute();
                    Log.d("movimentacao","sim");
                }else{
                    Log.d("movimentacao","nao");
                    stopSelf();
                }
            }else{
                Log.d("offline","sim");
                stopSelf();
            }
        }
        // START_REDELIVER_INTENT makes the system restart the service with the same intent if the
        // process is killed before stopSelf.
        return START_REDELIVER_INTENT;
    }

    /**
     * Builds form fields from idPonto and the current movement's address, each turned to text by
     * concatenation, so a null getter sends the text null. jsonMov arrives already serialized,
     * shaped like {"itens":[{"idProduto":...,"qtde":...,"iniCodBarras":...,"produto":...}]}, and
     * the raw response body is returned.
     */
    private String syncMov(String jsonMov){
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put("idPonto", ""+idPonto);
        postDataParams.put("idPontoEndereco", ""+movimentacao.getIdEndereco());
        postDataParams.put("endereco", ""+movimentacao.getEndereco());
        postDataParams.put("num", ""+movimentacao.getNum());
        postDataParams.put("complemento", ""+movimentacao.getComplemento());
        postDataParams.put("bairro", ""+movimentacao.getBairro());
        postDataParams.put("cidade", ""+movimentacao.getCidade());
        postDataParams.put("uf", ""+movimentacao.getUf());
        postDataParams.put("cep", ""+movimentacao.getCep());
        postDataParams.put("itens", ""+jsonMov);
        // The endpoint host and path come from string resources, and the request always uses
        // https.
        String url = "https://" + getString(R.string.urlDominio) + getString(R.string.pathMobile) +"syncSolicitacaoKit.php";
        String responseString = NetUtils.performPostCall(url, postDataParams);
        Log.d("responseString",responseString);
        return responseString;
    }


    public class MovTask extends AsyncTask<Void, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            JSONObject jObject = new JSONObject();
            try {
                JSONArray jArraySol = new JSONArray();
                // Runs on a background thread and reads the lines stored under the movement id; an
                // empty list still posts {"itens":[]}.
                movProdutos = MovimentacaoKitProdutosModel.listaProdutosByIdMov(SolicitarKitService.this,movimentacao.get_id());
                JSONObject jObjectSol;
                for(MovimentacaoKitProdutos movP : movProdutos){
                    jObjectSol = new JSONObject();
                    jObjectSol.put("idProduto", movP.getIdProduto());
                    jObjectSol.put("qtde", movP.getQtde());
                    jObjectSol.put("iniCodBarras", movP.getIniCodBarras());
                    jObjectSol.put("produto", movP.getProduto());
                    jArraySol.put(jObjectSol);
                }
                jObject.put("itens",jArraySol);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonMov = ""+jObject;
            Log.d("itens", ""+jsonMov);

            // The same text is kept in jsonMov and passed on; the blocking network call happens
            // here, off the main thread.
            return syncMov(""+jObject);
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("result",result);

            // Runs on the main thread. Only the exact reply text ok counts as success; any other
            // body takes the erro branch and leaves the local records in place.
            if(result.equals("ok")) {

                // Product lines are deleted before the movement record they belong to.
                MovimentacaoKitProdutosModel.deletarByIdMov(SolicitarKitService.this, movimentacao.get_id());
                MovimentacaoModel.deletar(SolicitarKitService.this,movimentacao);
                // Receivers must register for this action with LocalBroadcastManager to learn the
                // result.
                Intent intent = new Intent("br.com.selteren.cpmtracking.logcare.EnviaSolKit");
                intent.putExtra("message", "ok");
                LocalBroadcastManager.getInstance(SolicitarKitService.this).sendBroadcast(intent);
                Toast.makeText(SolicitarKitService.this, "Dados enviados.", Toast.LENGTH_SHORT).show();
                stopSelf();

            } else {
                Intent intent = new Intent("br.com.selteren.cpmtracking.logcare.EnviaSolKit");
                intent.putExtra("message", "erro" );
                LocalBroadcastManager.getInstance(SolicitarKitService.this).sendBroadcast(intent);
                Toast.makeText(SolicitarKitService.this, "Dados não enviados. Tente novamente", Toast.LENGTH_SHORT).show();
                stopSelf();
            }

        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service works only by being started; returning null refuses binding.
        return null;
    }

    /**
     * Returns true when an active network exists and is connected; this does not show the server
     * can be reached.
     */
    public boolean isOnline(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

}
