/*
 * Creates and versions a local SQLite database holding one products table with an id, a product
 * name, a barcode prefix, a sequence number and a content quantity. Android calls onCreate on
 * first open and onUpgrade when VERSAO exceeds the stored version.
 */
package br.com.selteren.cpmtracking.logcare.consultorio.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProdutoSQLHelper extends SQLiteOpenHelper {

    private static final String TABELA  = "produtos";
    private static final int    VERSAO  = 1;

    public ProdutoSQLHelper(Context context) {
        // The table name is also passed as the database file name, so the file is named produtos.
        super(context, TABELA, null, VERSAO);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE "+TABELA+"(" +
                "_id integer PRIMARY KEY," +
                "produto text," +
                "iniCodBarras text,"+
                "sequencia integer,"+
                "qtdeConteudo real"+
                ");";
        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading throws away every stored row, then rebuilds the table with the same columns as
        // onCreate.
        db.execSQL("DROP TABLE "+TABELA+";");
        String sql = "CREATE TABLE "+TABELA+"(" +
                "_id integer PRIMARY KEY," +
                "produto text," +
                "iniCodBarras text,"+
                "sequencia integer,"+
                "qtdeConteudo real"+
                ");";
        db.execSQL(sql);
    }
}
