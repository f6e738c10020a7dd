/*
 * Launcher gate: reads the stored PIN from the settings preferences. When no PIN is stored it
 * sends the user to FormularioUsuario. Otherwise it shows a PIN field whose Entrar button compares
 * the typed text with the stored PIN and opens Index on a match.
 */
package br.com.selteren.cpmtracking.logcare.consultorio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The launcher. A phone not yet activated goes to FormularioUsuario; an activated one asks for the
 * PIN stored at activation before opening Index.
 */
public class Login extends AppCompatActivity {

    private EditText editPin;
    private Button btnEntrar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences settings = getSharedPreferences(getString(R.string.SHAREDPREF_SETTINGS), Context.MODE_PRIVATE);
        // A null PIN is the only sign used here that activation never completed.
        final String pin = settings.getString("pin", null);
        if (pin == null) {
            startActivity(new Intent(Login.this, FormularioUsuario.class));
            // finish plus return keeps this activity out of the back stack and skips inflating the
            // login layout.
            finish();
            return;
        }

        setContentView(R.layout.login);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        editPin = findViewById(R.id.editPin);
        btnEntrar = findViewById(R.id.btnEntrar);

        btnEntrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is exact and case-sensitive, and there is no attempt counter: a
                // wrong PIN only shows a toast, and the field keeps its text.
                if (editPin.getText().toString().equals(pin)) {
                    startActivity(new Intent(Login.this, Index.class));
                    // Finishing here means Back from Index does not return to the PIN screen.
                    finish();
                } else {
                    Toast.makeText(Login.this, "Pin inválido. Tente novamente", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
