/*
 * Creates and versions the SQLite database for the "movimentacao" table, using the table name as
 * the database name. onCreate defines an integer primary key _id, which SQLite fills in when an
 * insert omits it, plus eleven data columns.
 */
package br.com.selteren.cpmtracking.logcare.consultorio.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MovimentacaoSQLHelper extends SQLiteOpenHelper {

    private static final String TABELA = "movimentacao";
    /**
     * Raising this number runs onUpgrade on existing installs, which deletes every stored
     * movement.
     */
    private static final int VERSAO = 1;

    public MovimentacaoSQLHelper(Context context) {
        super(context, TABELA, null, VERSAO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column names must match COLS and the ContentValues keys in MovimentacaoModel. The
        // mapping there looks columns up by name.
        String sql = "CREATE TABLE " + TABELA + "(_id integer PRIMARY KEY," +
        "idPonto integer," +
        "senhaMobile text," +
        "dtMovimentacao text," +
        "idEndereco integer," +
        "endereco text," +
        "num text," +
        "complemento text," +
        "bairro text," +
        "cidade text," +
        "cep text," +
        "uf text);";

        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Ignores both version numbers. It drops the table with its rows, then recreates a schema
        // that must stay identical to the one in onCreate.
        String sql = "DROP TABLE " + TABELA + ";";
        db.execSQL(sql);

        sql = "CREATE TABLE " + TABELA + "(_id integer PRIMARY KEY," +
                "idPonto integer," +
                "senhaMobile text," +
                "dtMovimentacao text," +
                "idEndereco integer," +
                "endereco text," +
                "num text," +
                "complemento text," +
                "bairro text," +
                "cidade text," +
                "cep text," +
                "uf text);";
        db.execSQL(sql);
    }
}
