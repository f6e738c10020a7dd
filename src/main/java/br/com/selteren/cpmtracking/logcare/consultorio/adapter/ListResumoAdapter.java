/*
 * Adapts the kit request's pending product rows to list_resumo_adapter rows showing product name
 * and quantity, caching the two TextViews in a ViewHolder kept as each recycled view's tag.
 */
package br.com.selteren.cpmtracking.logcare.consultorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.selteren.cpmtracking.logcare.consultorio.R;
import br.com.selteren.cpmtracking.logcare.consultorio.bean.MovimentacaoKitProdutos;

import java.util.List;

public class ListResumoAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the same list object the activity edits; the activity sets a new adapter after each
     * change.
     */
    private List<MovimentacaoKitProdutos> movProdutos;
    private ViewHolder holder;

    public ListResumoAdapter(Context context, List<MovimentacaoKitProdutos> objetos) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.movProdutos = objetos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return movProdutos.size();
    }

    @Override
    public Object getItem(int position) {
        return movProdutos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the product row's stored id, not its position.
        return movProdutos.get(position).get_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_resumo_adapter, null);
            holder = new ViewHolder();
            holder.textProduto = convertView.findViewById(R.id.textProduto);
            holder.textQtde = convertView.findViewById(R.id.textQtde);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MovimentacaoKitProdutos movProduto = movProdutos.get(position);
        holder.textProduto.setText(movProduto.getProduto());
        // The int is turned into text first because setText(int) would treat it as a string
        // resource id.
        holder.textQtde.setText(""+movProduto.getQtde());
        return convertView;
    }

    static class ViewHolder {
        private TextView textProduto;
        private TextView textQtde;
    }
}
