/*
 * Background sender for one pickup request. onCreate loads idPonto from the settings preferences.
 * When no send is in progress and a network is connected, onStartCommand takes the endereco and
 * obs extras and runs MovTask. MovTask calls syncMov on a worker thread, which posts the point and
 * address fields to syncSolicitacaoColeta.php through NetUtils. Back on the main thread it
 * broadcasts the outcome locally as "ok" or "erro", shows a toast and stops the service. When
 * offline or without an address, the service stops at once.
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
import br.com.selteren.cpmtracking.logcare.consultorio.bean.Endereco;

import java.util.HashMap;

public class SolicitarColetaService extends Service{

    private String jsonMov;
    /**
     * Set when a start is accepted and reset only in onCreate, so later starts are ignored until
     * this instance stops and a new one is created.
     */
    private boolean mRunning;
    private SharedPreferences settings;
    private int idPonto;
    private Endereco endereco;
    private String obs;


    @Override
    public void onCreate() {
        super.onCreate();
        settings = getSharedPreferences(getString(R.string.SHAREDPREF_SETTINGS), Context.MODE_PRIVATE);
        // Falls back to 0 when no idPonto is stored, and that 0 is then posted as idPonto.
        idPonto = settings.getInt("idPonto",0);
        mRunning = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start that arrives while a send is running is dropped, yet it still returns
        // START_REDELIVER_INTENT below.
        if(!mRunning){
            this.mRunning = true;
            if(isOnline(getApplicationContext())) {
                // Extras are read only after the online check passes.
                endereco = intent.getParcelableExtra("endereco");
                obs = intent.getStringExtra("obs");
                if(endereco!=null){
                    Log.d("endereco",""+endereco.get_id());
                    new MovTask().execute();
                    Log.d("endereco","sim");
                }else{
                    Log.d("endereco","nao");
                    stopSelf();
                }
            }else{
                Log.d("offline","sim");
                stopSelf();
            }
        }
        // START_REDELIVER_INTENT asks the system to restart the service and deliver the last
        // intent again if the process is killed before stopSelf.
        return START_REDELIVER_INTENT;
    }

    /**
     * Runs on MovTask's worker thread and blocks on the network. It reads the endereco and obs
     * fields set in onStartCommand, so it must run only after they are assigned.
     */
    private String syncMov(){
        HashMap<String, String> postDataParams = new HashMap<>();
        // The "" + prefix turns each value into a String: idPonto 7 becomes "7", and a null
        // address field becomes the text "null". obs is put as is, so it must be non-null for
        // NetUtils to encode it.
        postDataParams.put("idPonto", ""+idPonto);
        postDataParams.put("idPontoEndereco", ""+endereco.get_id());
        postDataParams.put("endereco", ""+endereco.getEndereco());
        postDataParams.put("num", ""+endereco.getNum());
        postDataParams.put("complemento", ""+endereco.getComplemento());
        postDataParams.put("bairro", ""+endereco.getBairro());
        postDataParams.put("cidade", ""+endereco.getCidade());
        postDataParams.put("uf", ""+endereco.getUf());
        postDataParams.put("cep", ""+endereco.getCep());
        postDataParams.put("obs", obs);

        Log.d("idPonto",""+idPonto);
        Log.d("idPontoEndereco", ""+endereco.get_id());
        Log.d("endereco", ""+endereco.getEndereco());
        Log.d("num", ""+endereco.getNum());
        Log.d("complemento", ""+endereco.getComplemento());
        Log.d("bairro", ""+endereco.getBairro());
        Log.d("cidade", ""+endereco.getCidade());
        Log.d("uf", ""+endereco.getUf());
        Log.d("cep", ""+endereco.getCep());
        Log.d("obs", obs);
        String url = "https://" + getString(R.string.urlDominio) + getString(R.string.pathMobile) +"syncSolicitacaoColeta.php";
        String responseString = NetUtils.performPostCall(url, postDataParams);
        Log.d("responseString",responseString);
        return responseString;
    }


    /**
     * An inner, non-static class, so doInBackground can call this service's syncMov and the
     * callbacks can use the service as a Context.
     */
    public class MovTask extends AsyncTask<Void, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            // Runs off the main thread, where Android does not allow network calls.
            return syncMov();
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("result",result);
            // Only an exact "ok" body counts as success. Any other text takes the error branch,
            // including the "" NetUtils returns on a network failure or non-200 status.
            if(result.equals("ok")) {
                // Both outcomes use the same action string, and receivers tell them apart by the
                // "message" extra. LocalBroadcastManager keeps the broadcast inside this app.
                Intent intent = new Intent("br.com.selteren.cpmtracking.logcare.EnviaSolColeta");
                intent.putExtra("message", "ok");
                LocalBroadcastManager.getInstance(SolicitarColetaService.this).sendBroadcast(intent);
                Toast.makeText(SolicitarColetaService.this, "Dados enviados.", Toast.LENGTH_SHORT).show();
                // Stopping here ends the instance, so the next start runs onCreate again and
                // resets mRunning.
                stopSelf();

            } else {
                Intent intent = new Intent("br.com.selteren.cpmtracking.logcare.EnviaSolColeta");
                intent.putExtra("message", "erro" );
                LocalBroadcastManager.getInstance(SolicitarColetaService.this).sendBroadcast(intent);
                Toast.makeText(SolicitarColetaService.this, "Dados não enviados. Tente novamente", Toast.LENGTH_SHORT).show();
                stopSelf();
            }

        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A started-only service; returning null means clients cannot bind to it.
        return null;
    }

    /**
     * True only when an active network exists and reports connected; it does not check that the
     * server is reachable.
     */
    public boolean isOnline(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

}
