/*
 * Confirmation dialog for a biological-material pickup: it reads an address and an observation
 * from its arguments, shows them in one question, and on "Confirmar" hands both back to the
 * hosting Index activity through doConfirmaColeta.
 */
package br.com.selteren.cpmtracking.logcare.consultorio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import br.com.selteren.cpmtracking.logcare.consultorio.bean.Endereco;

/**
 * The host activity must be Index, because the positive button casts getActivity() to it; any
 * other host throws ClassCastException on confirm.
 */
public class ConfirmaColetaDialogFragment extends DialogFragment {

    private Endereco endereco;
    String obs;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        Bundle mArgs = getArguments();
        // The arguments must hold a Parcelable "endereco"; if it is absent, getParcelable gives
        // null and building the message below throws NullPointerException.
        endereco = mArgs.getParcelable("endereco");
        obs = mArgs.getString("obs");

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Confirma retirada de material biológico para o endereço:\n\n"+endereco.getEndereco()+", "+endereco.getNum()
                +" "+endereco.getComplemento()+" "+endereco.getBairro()+" "+endereco.getCidade()+"?\n\nObs: "+obs)
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((Index) getActivity()).doConfirmaColeta(endereco, obs);
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    // Empty on purpose: an AlertDialog button dismisses the dialog itself, so
                    // cancelling needs no code.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
