/*
 * Adapter between a list of Produto and a Spinner, built like SpinnerEnderecoAdapter. Size and
 * items come straight from the list, and the item id is each product's _id. Each row shows only
 * the product name in Android's simple_spinner_dropdown_item layout, recycled through a ViewHolder
 * stored in the row's tag.
 */
package br.com.selteren.cpmtracking.logcare.consultorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.selteren.cpmtracking.logcare.consultorio.bean.Produto;

import java.util.List;

/**
 * Shows the products on offer in a Spinner, by name. getItem returns the Produto itself, so a
 * Spinner's getSelectedItem can be cast to it.
 */
public class SpinnerProdutosAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; getCount and getView read it on every call.
     */
    private List<Produto> produtos;
    /**
     * Shared holder, reassigned on every getView call.
     */
    private ViewHolder holder;

    public SpinnerProdutosAdapter(Context context, List<Produto> objetos) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.produtos = objetos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return produtos.size();
    }

    @Override
    public Object getItem(int position) {
        return produtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the products' _id values, not list positions.
        return produtos.get(position).get_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row view is inflated only when none is recycled. BaseAdapter's getDropDownView
            // calls getView, so the dropdown uses the same rows.
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, null);
            holder = new ViewHolder();
            holder.text = convertView.findViewById(android.R.id.text1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Produto produto = produtos.get(position);
        // Only the name is shown; iniCodBarras, sequencia and qtdeConteudo stay out of the row.
        holder.text.setText(produto.getProduto());
        return convertView;
    }

    static class ViewHolder {
        private TextView text;
    }
}
