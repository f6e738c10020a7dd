package br.com.selteren.cpmtracking.logcare.consultorio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker for one of ConsultarHistoricoIndex's date fields, the one named by the argument
 * "origem". It opens on today's date and hands the chosen one back through retornoData.
 */
public class DatePickerConsultarHistoricoFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        ((ConsultarHistoricoIndex) getActivity()).retornoData(year, month, day,
                getArguments().getString("origem"));
    }
}
