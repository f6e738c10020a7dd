/*
 * Stores product lines in the "movimentacao_kit" table as MovimentacaoKitProdutos beans, grouped
 * by idMovimentacao. insere leaves _id out, so SQLite generates it, and the returned value is that
 * new id. atualizar and deletar find a row by the bean's _id, while listaProdutosByIdMov and
 * deletarByIdMov act on all lines that share one idMovimentacao. Each method opens its own
 * database through a new MovimentacaoKitProdutosSQLHelper and closes it before returning.
 */
package br.com.selteren.cpmtracking.logcare.consultorio.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.selteren.cpmtracking.logcare.consultorio.bean.MovimentacaoKitProdutos;

import java.util.ArrayList;
import java.util.List;

public class MovimentacaoKitProdutosModel {

    private static final String TABELA = "movimentacao_kit";
    /**
     * These must match the columns in MovimentacaoKitProdutosSQLHelper. The list methods look each
     * column up by name.
     */
    private static final String[] COLS = {"_id", "idMovimentacao", "idProduto", "qtde", "produto",
            "iniCodBarras", "sequencia", "qtdeConteudo"};

    private MovimentacaoKitProdutosModel() {
    }

    /**
     * _id is not put, so SQLite generates it. On an empty table the first insert returns 1. A
     * failed insert returns -1.
     */
    public static long insere(Context context, MovimentacaoKitProdutos movimentacao) {
        SQLiteDatabase db = new MovimentacaoKitProdutosSQLHelper(context).getWritableDatabase();

        ContentValues v = new ContentValues();
        v.put("idMovimentacao", movimentacao.getIdMovimentacao());
        v.put("idProduto", movimentacao.getIdProduto());
        v.put("qtde", movimentacao.getQtde());
        v.put("produto", movimentacao.getProduto());
        v.put("iniCodBarras", movimentacao.getIniCodBarras());
        v.put("sequencia", movimentacao.getSequencia());
        v.put("qtdeConteudo", movimentacao.getQtdeConteudo());

        long retorno = db.insert(TABELA, null, v);
        db.close();
        return retorno;
    }

    /**
     * Writes every column except _id, so the row keeps its key. The bean's _id must be the value
     * read back from the table.
     */
    public static void atualizar(Context context, MovimentacaoKitProdutos movimentacao) {
        SQLiteDatabase db = new MovimentacaoKitProdutosSQLHelper(context).getWritableDatabase();

        ContentValues v = new ContentValues();
        v.put("idMovimentacao", movimentacao.getIdMovimentacao());
        v.put("idProduto", movimentacao.getIdProduto());
        v.put("qtde", movimentacao.getQtde());
        v.put("produto", movimentacao.getProduto());
        v.put("iniCodBarras", movimentacao.getIniCodBarras());
        v.put("sequencia", movimentacao.getSequencia());
        v.put("qtdeConteudo", movimentacao.getQtdeConteudo());

        // If no row has this _id, nothing is updated and no error is raised.
        db.update(TABELA, v, "_id = " + movimentacao.get_id(), null);
        db.close();
    }

    /**
     * Returns all lines from every movement, unfiltered. An empty table gives an empty list.
     */
    public static List<MovimentacaoKitProdutos> listaProdutos(Context context) {
        List<MovimentacaoKitProdutos> movimentacoes = new ArrayList<>();

        SQLiteDatabase db = new MovimentacaoKitProdutosSQLHelper(context).getWritableDatabase();
        Cursor c = db.query(TABELA, COLS, null, null, null, null, null);
        while (c.moveToNext()) {
            MovimentacaoKitProdutos movimentacao = new MovimentacaoKitProdutos();

            movimentacao.set_id(c.getInt(c.getColumnIndex("_id")));
            movimentacao.setIdMovimentacao(c.getInt(c.getColumnIndex("idMovimentacao")));
            movimentacao.setIdProduto(c.getInt(c.getColumnIndex("idProduto")));
            // qtde and qtdeConteudo are real columns, so they are read with getDouble and
            // fractional quantities are kept.
            movimentacao.setQtde(c.getDouble(c.getColumnIndex("qtde")));
            movimentacao.setProduto(c.getString(c.getColumnIndex("produto")));
            movimentacao.setIniCodBarras(c.getString(c.getColumnIndex("iniCodBarras")));
            movimentacao.setSequencia(c.getInt(c.getColumnIndex("sequencia")));
            movimentacao.setQtdeConteudo(c.getDouble(c.getColumnIndex("qtdeConteudo")));

            movimentacoes.add(movimentacao);
        }
        c.close();
        db.close();
        return movimentacoes;
    }

    /**
     * Same mapping as listaProdutos, but only for rows of one movement.
     */
    public static List<MovimentacaoKitProdutos> listaProdutosByIdMov(Context context, int idMovimentacao) {
        List<MovimentacaoKitProdutos> movimentacoes = new ArrayList<>();

        SQLiteDatabase db = new MovimentacaoKitProdutosSQLHelper(context).getWritableDatabase();
        // The id is concatenated into the where clause. For example, 7 gives "idMovimentacao = 7".
        // An id with no lines returns an empty list.
        Cursor c = db.query(TABELA, COLS, "idMovimentacao = " + idMovimentacao, null, null, null, null);
        while (c.moveToNext()) {
            MovimentacaoKitProdutos movimentacao = new MovimentacaoKitProdutos();

            movimentacao.set_id(c.getInt(c.getColumnIndex("_id")));
            movimentacao.setIdMovimentacao(c.getInt(c.getColumnIndex("idMovimentacao")));
            movimentacao.setIdProduto(c.getInt(c.getColumnIndex("idProduto")));
            movimentacao.setQtde(c.getDouble(c.getColumnIndex("qtde")));
            movimentacao.setProduto(c.getString(c.getColumnIndex("produto")));
            movimentacao.setIniCodBarras(c.getString(c.getColumnIndex("iniCodBarras")));
            movimentacao.setSequencia(c.getInt(c.getColumnIndex("sequencia")));
            movimentacao.setQtdeConteudo(c.getDouble(c.getColumnIndex("qtdeConteudo")));

            movimentacoes.add(movimentacao);
        }
        c.close();
        db.close();
        return movimentacoes;
    }

    public static void deletar(Context context, MovimentacaoKitProdutos movimentacao) {
        SQLiteDatabase db = new MovimentacaoKitProdutosSQLHelper(context).getWritableDatabase();
        // Removes only the single row with this _id. Other lines of the same movement stay.
        db.delete(TABELA, "_id = " + movimentacao.get_id(), null);
        db.close();
    }

    /**
     * An idMovimentacao that has no lines deletes nothing and raises no error.
     */
    public static void deletarByIdMov(Context context, int idMovimentacao) {
        SQLiteDatabase db = new MovimentacaoKitProdutosSQLHelper(context).getWritableDatabase();
        // Removes every line of that movement.
        db.delete(TABELA, "idMovimentacao = " + idMovimentacao, null);
        db.close();
    }

    public static void deletarTodos(Context context) {
        SQLiteDatabase db = new MovimentacaoKitProdutosSQLHelper(context).getWritableDatabase();
        // A null where clause clears the lines of every movement.
        db.delete(TABELA, null, null);
        db.close();
    }
}
