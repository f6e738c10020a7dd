/*
 * Stores products in the "produtos" table as Produto beans through static methods. Unlike the
 * movement tables, insere writes the caller's _id, so the key comes from the bean. atualizar and
 * deletar match rows on that same _id. Each call opens a database through a new ProdutoSQLHelper
 * and closes it before returning.
 */
package br.com.selteren.cpmtracking.logcare.consultorio.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.selteren.cpmtracking.logcare.consultorio.bean.Produto;

import java.util.ArrayList;
import java.util.List;

public class ProdutoModel {

    private static final String TABELA = "produtos";
    /**
     * These must match the produtos table columns. listaProdutos looks each one up by name.
     */
    private static final String[] COLS = {"_id", "produto", "iniCodBarras", "sequencia",
    "qtdeConteudo"};

    private ProdutoModel() {
    }

    /**
     * The _id is taken from the bean, so inserting a product whose _id is already stored breaks
     * the primary key.
     */
    public static long insere(Context context, Produto produto) {
        SQLiteDatabase db = new ProdutoSQLHelper(context).getWritableDatabase();

        ContentValues v = new ContentValues();
        v.put("_id", produto.get_id());
        v.put("produto", produto.getProduto());
        v.put("iniCodBarras", produto.getIniCodBarras());
        v.put("sequencia", produto.getSequencia());
        v.put("qtdeConteudo", produto.getQtdeConteudo());

        // The return value is the row id on success, or -1 on failure such as that duplicate key.
        long retorno = db.insert(TABELA, null, v);
        db.close();
        return retorno;
    }

    public static void atualizar(Context context, Produto produto) {
        SQLiteDatabase db = new ProdutoSQLHelper(context).getWritableDatabase();

        ContentValues v = new ContentValues();
        v.put("_id", produto.get_id());
        v.put("produto", produto.getProduto());
        v.put("iniCodBarras", produto.getIniCodBarras());
        v.put("sequencia", produto.getSequencia());
        v.put("qtdeConteudo", produto.getQtdeConteudo());

        // Matches on the bean's _id. The same value is also written back, so the key is unchanged.
        // A missing id updates nothing.
        db.update(TABELA, v, "_id = " + produto.get_id(), null);
        db.close();
    }

    /**
     * Returns every product, unfiltered. An empty table gives an empty list.
     */
    public static List<Produto> listaProdutos(Context context) {
        List<Produto> produtos = new ArrayList<>();

        SQLiteDatabase db = new ProdutoSQLHelper(context).getWritableDatabase();
        Cursor c = db.query(TABELA, COLS, null, null, null, null, null);
        while (c.moveToNext()) {
            Produto produto = new Produto();

            produto.set_id(c.getInt(c.getColumnIndex("_id")));
            produto.setProduto(c.getString(c.getColumnIndex("produto")));
            produto.setIniCodBarras(c.getString(c.getColumnIndex("iniCodBarras")));
            produto.setSequencia(c.getInt(c.getColumnIndex("sequencia")));
            // qtdeConteudo is read with getDouble, so fractional values are kept.
            produto.setQtdeConteudo(c.getDouble(c.getColumnIndex("qtdeConteudo")));

            produtos.add(produto);
        }
        // The cursor is closed before the database, and only after all rows have been mapped.
        c.close();
        db.close();
        return produtos;
    }

    public static void deletar(Context context, Produto produto) {
        SQLiteDatabase db = new ProdutoSQLHelper(context).getWritableDatabase();
        // If no row has this _id, nothing is deleted.
        db.delete(TABELA, "_id = " + produto.get_id(), null);
        db.close();
    }

    public static void deletarTodos(Context context) {
        SQLiteDatabase db = new ProdutoSQLHelper(context).getWritableDatabase();
        // A null where clause removes every product and keeps the table.
        db.delete(TABELA, null, null);
        db.close();
    }
}
