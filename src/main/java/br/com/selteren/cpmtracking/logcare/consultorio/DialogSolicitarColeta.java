/*
 * Dialog that shows a saved address and asks for an optional observation before a pickup request.
 * On "Confirmar" it reads the typed text and passes the address and the text to doSolicitarColeta
 * on the hosting Index activity, so the host must be Index.
 */
package br.com.selteren.cpmtracking.logcare.consultorio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.selteren.cpmtracking.logcare.consultorio.bean.Endereco;

public class DialogSolicitarColeta extends DialogFragment {

    private Endereco endereco;
    private TextView textEndereco;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){

        // Get the layout inflater
        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Inflate e set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final View v = inflater.inflate(R.layout.dialog_solicitar_coleta, null);

        // The arguments must carry a Parcelable "endereco"; if it is absent, getParcelable gives
        // null and the setText below throws NullPointerException.
        endereco = getArguments().getParcelable("endereco");


        textEndereco = v.findViewById(R.id.textEndereco);
        // The address is written as street, then a comma, then number, complement, district and
        // city separated by spaces, the same layout the confirmation dialog uses.
        textEndereco.setText(endereco.getEndereco()+", "+endereco.getNum()+" "+endereco.getComplemento()+" "+endereco.getBairro()+" "+endereco.getCidade());

        return new AlertDialog.Builder(getActivity())
                .setTitle("Etiqueta")
                .setView(v)
                .setCancelable(true)
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The field is looked up at click time from the inflated view, which the
                        // listener captures as final. An untouched field gives an empty string.
                        EditText editObs = v.findViewById(R.id.editObs);

                        ((Index) getActivity()).doSolicitarColeta(endereco, editObs.getText().toString());

                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).create();
    }
}
