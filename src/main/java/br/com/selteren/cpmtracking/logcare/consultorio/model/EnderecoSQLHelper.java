/*
 * Creates and versions the SQLite database that holds the "enderecos" table. The table name is
 * also passed as the database name. onCreate defines eight text or integer columns keyed by _id.
 */
package br.com.selteren.cpmtracking.logcare.consultorio.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EnderecoSQLHelper extends SQLiteOpenHelper {

    private static final String TABELA = "enderecos";
    /**
     * Raising this number makes existing installs run onUpgrade, which discards every stored
     * address.
     */
    private static final int VERSAO = 1;

    public EnderecoSQLHelper(Context context) {
        super(context, TABELA, null, VERSAO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column list must stay in step with COLS and the ContentValues keys in EnderecoModel.
        String sql = "CREATE TABLE " + TABELA + "(_id integer PRIMARY KEY," +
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
        // Ignores both version numbers. It drops the table with all its rows and recreates the
        // same schema, so the column list must stay identical to the one in onCreate.
        String sql = "DROP TABLE " + TABELA + ";";
        db.execSQL(sql);

        sql = "CREATE TABLE " + TABELA + "(_id integer PRIMARY KEY," +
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
