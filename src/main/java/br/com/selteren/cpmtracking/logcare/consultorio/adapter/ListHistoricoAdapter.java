/*
 * Adapts a list of Historico entries to rows of list_historico_adapter, reusing recycled row views
 * through a ViewHolder stored in each view's tag. Each row shows the date, the activity and a
 * one-line address. Entries with items list them as text, while entries without items show the
 * request description instead.
 */
package br.com.selteren.cpmtracking.logcare.consultorio.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.selteren.cpmtracking.logcare.consultorio.R;
import br.com.selteren.cpmtracking.logcare.consultorio.bean.Historico;
import br.com.selteren.cpmtracking.logcare.consultorio.bean.ItemHistorico;

import java.util.ArrayList;
import java.util.List;

public class ListHistoricoAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes to the caller's list appear only after the adapter is notified
     * or replaced.
     */
    private List<Historico> historico;
    /**
     * Scratch field overwritten on every getView call; it points only at the holder of the row
     * currently being bound.
     */
    private ViewHolder holder;

    public ListHistoricoAdapter(Context context, List<Historico> objetos) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.historico = objetos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return historico.size();
    }

    @Override
    public Object getItem(int position) {
        return historico.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the request id, not from the position.
        return historico.get(position).getIdSol();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder kept in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_historico_adapter, null);
            holder = new ViewHolder();
            holder.textDtCadastro = convertView.findViewById(R.id.textDtCadastro);
            holder.textAtividade = convertView.findViewById(R.id.textAtividade);
            holder.textEndereco = convertView.findViewById(R.id.textEndereco);
            holder.textTitItens = convertView.findViewById(R.id.textTitItens);
            holder.textItens = convertView.findViewById(R.id.textItens);
            holder.textDescricao = convertView.findViewById(R.id.textDescricao);
            holder.textDescricao2 = convertView.findViewById(R.id.textDescricao2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Historico hist = historico.get(position);
        holder.textDtCadastro.setText(hist.getDtCadastro());
        holder.textAtividade.setText(hist.getAtividade());
        // Street and number are joined with a comma, and the other parts with single spaces, so a
        // street "Rua A" with number 10 starts as "Rua A, 10 ".
        holder.textEndereco.setText(hist.getEndereco()+", "+hist.getNum()+" "+hist.getComplemento()+" "+
                hist.getBairro()+" "+hist.getCidade());

        ArrayList<ItemHistorico> itens = hist.getItens();
        Log.d("itens", ""+itens.size());
        // Both branches set all four visibilities, because a recycled row may previously have
        // shown an entry of the other kind.
        if (itens.size()>0) {
            holder.textTitItens.setVisibility(View.VISIBLE);
            holder.textItens.setVisibility(View.VISIBLE);
            holder.textDescricao.setVisibility(View.GONE);
            holder.textDescricao2.setVisibility(View.GONE);
            String dadosItens = "";
            // Each item adds one line such as " - Gaze  Qtde: 3" followed by a newline.
            for (ItemHistorico item : itens) {
                dadosItens += " - "+item.getProduto()+"  Qtde: "+item.getQtde()+"\n";
            }
            holder.textItens.setText(""+dadosItens);
        } else {
            holder.textTitItens.setVisibility(View.GONE);
            holder.textItens.setVisibility(View.GONE);
            holder.textDescricao.setVisibility(View.VISIBLE);
            holder.textDescricao2.setVisibility(View.VISIBLE);
            holder.textDescricao2.setText(hist.getDescricaoSol());
        }

        return convertView;
    }

    /**
     * Caches the row's TextViews so getView avoids repeated findViewById calls.
     */
    static class ViewHolder {
        private TextView textDtCadastro;
        private TextView textAtividade;
        private TextView textEndereco;
        private TextView textTitItens;
        private TextView textItens;
        private TextView textDescricao;
        private TextView textDescricao2;
    }
}
