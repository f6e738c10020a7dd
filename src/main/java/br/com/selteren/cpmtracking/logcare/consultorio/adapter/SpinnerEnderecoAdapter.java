/*
 * Adapter between a list of Endereco and a Spinner. It reports the list's size, returns list
 * elements as items and each address's _id as the item id. Each row is built from Android's
 * simple_spinner_dropdown_item layout. Rows are recycled through a ViewHolder kept in the view's
 * tag, so findViewById runs only when a row is first inflated.
 */
package br.com.selteren.cpmtracking.logcare.consultorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.selteren.cpmtracking.logcare.consultorio.bean.Endereco;

import java.util.List;

/**
 * Shows the stored addresses in a Spinner, one per row. getItem returns the Endereco itself, so a
 * Spinner's getSelectedItem can be cast to it.
 */
public class SpinnerEnderecoAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; getCount and getView read it on every call.
     */
    private List<Endereco> enderecos;
    /**
     * Shared holder, reassigned on every getView call.
     */
    private ViewHolder holder;

    public SpinnerEnderecoAdapter(Context context, List<Endereco> objetos) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.enderecos = objetos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return enderecos.size();
    }

    @Override
    public Object getItem(int position) {
        return enderecos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the addresses' _id values, not list positions.
        return enderecos.get(position).get_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent. BaseAdapter's getDropDownView calls getView, so the closed
            // spinner and its dropdown share this row layout.
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, null);
            holder = new ViewHolder();
            holder.text = convertView.findViewById(android.R.id.text1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Endereco endereco = enderecos.get(position);
        // Row text, e.g. "Rua das Flores, 120 Sala 3". Bairro, cidade, cep and uf are not shown.
        holder.text.setText(endereco.getEndereco()+", "+endereco.getNum()+" "+endereco.getComplemento());
        return convertView;
    }

    static class ViewHolder {
        private TextView text;
    }
}
