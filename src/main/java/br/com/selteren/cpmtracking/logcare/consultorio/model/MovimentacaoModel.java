/*
 * Stores movements in the "movimentacao" table as Movimentacao beans through static methods. Each
 * row holds idPonto, senhaMobile, a date string, idEndereco and its own copy of the address
 * fields. insere lets SQLite generate _id and returns it, and atualizar and deletar later locate
 * the row by that _id. Every method opens a database through a new MovimentacaoSQLHelper and
 * closes it before returning.
 */
package br.com.selteren.cpmtracking.logcare.consultorio.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.selteren.cpmtracking.logcare.consultorio.bean.Movimentacao;

import java.util.ArrayList;
import java.util.List;

public class MovimentacaoModel {

    private static final String TABELA = "movimentacao";
    /**
     * There are twelve columns. The address fields are stored on the movement row itself next to
     * idEndereco, so nothing here joins with the enderecos table.
     */
    private static final String[] COLS = {"_id", "idPonto", "senhaMobile", "dtMovimentacao",
            "idEndereco", "endereco", "num", "bairro", "cidade", "cep", "uf", "complemento"};

    private MovimentacaoModel() {
    }

    /**
     * _id is omitted, so SQLite assigns the next row id and returns it. A failed insert returns
     * -1.
     */
    public static long insere(Context context, Movimentacao movimentacao) {
        SQLiteDatabase db = new MovimentacaoSQLHelper(context).getWritableDatabase();

        ContentValues v = new ContentValues();
        v.put("idPonto", movimentacao.getIdPonto());
        v.put("senhaMobile", movimentacao.getSenhaMobile());
        v.put("dtMovimentacao", movimentacao.getDtMovimentacao());
        v.put("idEndereco", movimentacao.getIdEndereco());
        v.put("endereco", movimentacao.getEndereco());
        v.put("num", movimentacao.getNum());
        v.put("complemento", movimentacao.getComplemento());
        v.put("bairro", movimentacao.getBairro());
        v.put("cidade", movimentacao.getCidade());
        v.put("cep", movimentacao.getCep());
        v.put("uf", movimentacao.getUf());

        // The returned id is the key that atualizar and deletar need later, through the bean's
        // _id.
        long retorno = db.insert(TABELA, null, v);
        db.close();
        return retorno;
    }

    /**
     * Rewrites all columns except _id, so the row's key never changes.
     */
    public static void atualizar(Context context, Movimentacao movimentacao) {
        SQLiteDatabase db = new MovimentacaoSQLHelper(context).getWritableDatabase();

        ContentValues v = new ContentValues();
        v.put("idPonto", movimentacao.getIdPonto());
        v.put("senhaMobile", movimentacao.getSenhaMobile());
        v.put("dtMovimentacao", movimentacao.getDtMovimentacao());
        v.put("idEndereco", movimentacao.getIdEndereco());
        v.put("endereco", movimentacao.getEndereco());
        v.put("num", movimentacao.getNum());
        v.put("complemento", movimentacao.getComplemento());
        v.put("bairro", movimentacao.getBairro());
        v.put("cidade", movimentacao.getCidade());
        v.put("cep", movimentacao.getCep());
        v.put("uf", movimentacao.getUf());

        // If no row has the bean's _id, nothing is updated and no error is raised.
        db.update(TABELA, v, "_id = " + movimentacao.get_id(), null);
        db.close();
    }

    /**
     * Returns every movement row, unfiltered and in unspecified order. An empty table gives an
     * empty list.
     */
    public static List<Movimentacao> listaMovimentacoes(Context context) {
        List<Movimentacao> movimentacoes = new ArrayList<>();

        // A writable database is opened even though this method only reads.
        SQLiteDatabase db = new MovimentacaoSQLHelper(context).getWritableDatabase();
        Cursor c = db.query(TABELA, COLS, null, null, null, null, null);
        while (c.moveToNext()) {
            Movimentacao movimentacao = new Movimentacao();

            // _id is read back here so the returned beans can be passed to atualizar and deletar.
            movimentacao.set_id(c.getInt(c.getColumnIndex("_id")));
            movimentacao.setIdPonto(c.getInt(c.getColumnIndex("idPonto")));
            movimentacao.setSenhaMobile(c.getString(c.getColumnIndex("senhaMobile")));
            movimentacao.setDtMovimentacao(c.getString(c.getColumnIndex("dtMovimentacao")));
            movimentacao.setIdEndereco(c.getInt(c.getColumnIndex("idEndereco")));
            movimentacao.setEndereco(c.getString(c.getColumnIndex("endereco")));
            movimentacao.setNum(c.getString(c.getColumnIndex("num")));
            movimentacao.setComplemento(c.getString(c.getColumnIndex("complemento")));
            movimentacao.setBairro(c.getString(c.getColumnIndex("bairro")));
            movimentacao.setCidade(c.getString(c.getColumnIndex("cidade")));
            movimentacao.setCep(c.getString(c.getColumnIndex("cep")));
            movimentacao.setUf(c.getString(c.getColumnIndex("uf")));

            movimentacoes.add(movimentacao);
        }
        // The cursor is closed before its database, and only after every row has been copied.
        c.close();
        db.close();
        return movimentacoes;
    }

    public static void deletar(Context context, Movimentacao movimentacao) {
        SQLiteDatabase db = new MovimentacaoSQLHelper(context).getWritableDatabase();
        // Deletes only the movement row. Its product lines in movimentacao_kit are not touched
        // here.
        db.delete(TABELA, "_id = " + movimentacao.get_id(), null);
        db.close();
    }

    public static void deletarTodos(Context context) {
        SQLiteDatabase db = new MovimentacaoSQLHelper(context).getWritableDatabase();
        // A null where clause removes every movement row and keeps the table.
        db.delete(TABELA, null, null);
        db.close();
    }
}
