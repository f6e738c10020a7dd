/*
 * Read-only screen that lists history records another activity has already fetched. It takes the
 * record list and the period bounds from its launching Intent, shows the period in a header and
 * hands the list to ListHistoricoAdapter. The only navigation is the toolbar back arrow, which
 * finishes the activity.
 */
package br.com.selteren.cpmtracking.logcare.consultorio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.selteren.cpmtracking.logcare.consultorio.adapter.ListHistoricoAdapter;
import br.com.selteren.cpmtracking.logcare.consultorio.bean.Historico;

import java.util.ArrayList;
import java.util.List;

public class ConsultarHistorico extends AppCompatActivity{
    private ListView lv;
    /**
     * This empty list is replaced in onCreate by the Intent extra, so the records come only from
     * the launcher.
     */
    private List<Historico> historico = new ArrayList<>();
    private TextView textPeriodo;
    private String dtInicio, dtFim;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultar_historico);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Histórico");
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

        lv = findViewById(R.id.listHistorico);
        textPeriodo = findViewById(R.id.textPeriodo);

        // The extra names match the ones ConsultarHistoricoIndex puts in its Intent. The dates
        // arrive already in dd/MM/yyyy, copied from that screen's fields, so they are shown
        // unchanged.
        historico = this.getIntent().getParcelableArrayListExtra("historico");
        dtInicio = this.getIntent().getStringExtra("dtInicio");
        dtFim = this.getIntent().getStringExtra("dtFim");

        textPeriodo.setText("Período de: "+dtInicio+" até "+dtFim);

        lv.setAdapter(new ListHistoricoAdapter(ConsultarHistorico.this, historico));

    }
}
