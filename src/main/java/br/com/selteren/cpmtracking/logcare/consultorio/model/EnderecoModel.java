/*
 * Reads and writes rows of the "enderecos" SQLite table as Endereco beans through static methods.
 * Every method creates a new EnderecoSQLHelper, opens a writable database, runs one statement and
 * closes the database, so calls share no open connection. insere and atualizar build the same
 * ContentValues, and that includes _id taken from the bean. atualizar and deletar locate the row
 * by that _id.
 */
package br.com.selteren.cpmtracking.logcare.consultorio.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.selteren.cpmtracking.logcare.consultorio.bean.Endereco;

import java.util.ArrayList;
import java.util.List;

public class EnderecoModel {

    private static final String TABELA = "enderecos";
    /**
     * These names must match the columns created by EnderecoSQLHelper. listaEnderecos looks each
     * one up by name, so their order here does not matter.
     */
    private static final String[] COLS = {"_id", "endereco", "num", "bairro", "cidade", "cep", "uf",
            "complemento"};

    private EnderecoModel() {
    }

    /**
     * The caller supplies the primary key through get_id, so the database does not generate one.
     */
    public static long insere(Context context, Endereco endereco) {
        SQLiteDatabase db = new EnderecoSQLHelper(context).getWritableDatabase();

        ContentValues v = new ContentValues();
        v.put("_id", endereco.get_id());
        v.put("endereco", endereco.getEndereco());
        v.put("num", endereco.getNum());
        v.put("complemento", endereco.getComplemento());
        v.put("bairro", endereco.getBairro());
        v.put("cidade", endereco.getCidade());
        v.put("cep", endereco.getCep());
        v.put("uf", endereco.getUf());

        // insert returns the new row id, or -1 when the insert fails. A bean whose _id already
        // exists breaks the primary key and gives -1.
        long retorno = db.insert(TABELA, null, v);
        db.close();
        return retorno;
    }

    /**
     * Also writes _id, but it writes back the same value the where clause matched, so the key does
     * not change.
     */
    public static void atualizar(Context context, Endereco endereco) {
        SQLiteDatabase db = new EnderecoSQLHelper(context).getWritableDatabase();

        ContentValues v = new ContentValues();
        v.put("_id", endereco.get_id());
        v.put("endereco", endereco.getEndereco());
        v.put("num", endereco.getNum());
        v.put("complemento", endereco.getComplemento());
        v.put("bairro", endereco.getBairro());
        v.put("cidade", endereco.getCidade());
        v.put("cep", endereco.getCep());
        v.put("uf", endereco.getUf());

        // The row is chosen by the bean's _id. If no row has that id, nothing changes and no error
        // is raised.
        db.update(TABELA, v, "_id = " + endereco.get_id(), null);
        db.close();
    }

    /**
     * Returns every stored address in the order SQLite returns them, with no filter. An empty
     * table gives an empty list.
     */
    public static List<Endereco> listaEnderecos(Context context) {
        List<Endereco> enderecos = new ArrayList<>();

        // A writable database is opened even though this method only reads.
        SQLiteDatabase db = new EnderecoSQLHelper(context).getWritableDatabase();
        Cursor c = db.query(TABELA, COLS, null, null, null, null, null);
        while (c.moveToNext()) {
            Endereco endereco = new Endereco();

            endereco.set_id(c.getInt(c.getColumnIndex("_id")));
            endereco.setEndereco(c.getString(c.getColumnIndex("endereco")));
            endereco.setNum(c.getString(c.getColumnIndex("num")));
            endereco.setComplemento(c.getString(c.getColumnIndex("complemento")));
            endereco.setBairro(c.getString(c.getColumnIndex("bairro")));
            endereco.setCidade(c.getString(c.getColumnIndex("cidade")));
            endereco.setCep(c.getString(c.getColumnIndex("cep")));
            endereco.setUf(c.getString(c.getColumnIndex("uf")));

            enderecos.add(endereco);
        }
        // The cursor is closed before the database, and both are closed only after all rows have
        // been copied into beans.
        c.close();
        db.close();
        return enderecos;
    }

    public static void deletar(Context context, Endereco endereco) {
        SQLiteDatabase db = new EnderecoSQLHelper(context).getWritableDatabase();
        // If no row has that _id, this deletes nothing.
        db.delete(TABELA, "_id = " + endereco.get_id(), null);
        db.close();
    }

    public static void deletarTodos(Context context) {
        SQLiteDatabase db = new EnderecoSQLHelper(context).getWritableDatabase();
        // A null where clause removes all rows but keeps the table.
        db.delete(TABELA, null, null);
        db.close();
    }
}
