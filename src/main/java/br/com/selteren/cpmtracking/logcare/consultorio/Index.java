/*
 * Main screen: fills a spinner with the stored addresses and wires three buttons. Two of the
 * buttons open other activities; the third starts a pickup. A pickup runs in three steps that pass
 * the same Endereco along. The Coleta button passes the spinner's selected address to
 * DialogSolicitarColeta under "endereco". That dialog calls doSolicitarColeta, which opens
 * ConfirmaColetaDialogFragment with the address and the observation. Its confirmation calls
 * doConfirmaColeta, which starts SolicitarColetaService.
 */
package br.com.selteren.cpmtracking.logcare.consultorio;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import br.com.selteren.cpmtracking.logcare.consultorio.adapter.SpinnerEnderecoAdapter;
import br.com.selteren.cpmtracking.logcare.consultorio.bean.Endereco;
import br.com.selteren.cpmtracking.logcare.consultorio.model.EnderecoModel;
import br.com.selteren.cpmtracking.logcare.consultorio.service.SolicitarColetaService;

/**
 * The main screen after login: the point's addresses, and the way to kit requests, pickup
 * requests and the history.
 */
public class Index extends AppCompatActivity {

    private Spinner spinnerEndereco;
    private Button btnSolicitarKit, btnSolicitarColeta, btnHistorico;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        spinnerEndereco = findViewById(R.id.spinnerEndereco);
        btnSolicitarKit = findViewById(R.id.btnSolicitarKit);
        btnSolicitarColeta = findViewById(R.id.btnSolicitarColeta);
        btnHistorico = findViewById(R.id.btnHistorico);

        // The adapter's getItem returns Endereco objects, which is what lets the Coleta listener
        // cast getSelectedItem below.
        spinnerEndereco.setAdapter(new SpinnerEnderecoAdapter(this, EnderecoModel.listaEnderecos(this)));

        btnSolicitarKit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Index.this, SolicitarKit.class));
            }
        });

        btnSolicitarColeta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // With an empty spinner getSelectedItem returns null, so the dialog receives a
                // null address.
                args.putParcelable("endereco", (Endereco) spinnerEndereco.getSelectedItem());
                DialogFragment newFragment = new DialogSolicitarColeta();
                newFragment.setArguments(args);
                newFragment.show(getSupportFragmentManager(), "solicitarColeta");
            }
        });

        btnHistorico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Index.this, ConsultarHistoricoIndex.class));
            }
        });
    }

    /**
     * Called by DialogSolicitarColeta's Confirmar: asks to confirm the pickup.
     */
    public void doSolicitarColeta(Endereco endereco, String obs) {
        // The address and observation go in the fragment's arguments rather than in fields, so
        // they survive the dialog being recreated with the activity.
        Bundle args = new Bundle();
        args.putParcelable("endereco", endereco);
        args.putString("obs", obs);
        DialogFragment newFragment = new ConfirmaColetaDialogFragment();
        newFragment.setArguments(args);
        newFragment.show(getSupportFragmentManager(), "confirmaColeta");
    }

    /**
     * Called by ConfirmaColetaDialogFragment's Confirmar: sends the pickup request.
     */
    public void doConfirmaColeta(Endereco endereco, String obs) {
        // SolicitarColetaService reads the extra keys "endereco" and "obs" in onStartCommand. It
        // stops without sending when the address is null or no network is connected.
        startService(new Intent(Index.this, SolicitarColetaService.class)
                .putExtra("endereco", endereco).putExtra("obs", obs));
    }
}
