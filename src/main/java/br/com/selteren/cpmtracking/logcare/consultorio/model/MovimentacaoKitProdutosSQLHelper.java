/*
 * Creates and versions the SQLite database for the "movimentacao_kit" table. The table name also
 * serves as the database name. The schema stores ids and sequencia as integers and both quantities
 * as reals.
 */
package br.com.selteren.cpmtracking.logcare.consultorio.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MovimentacaoKitProdutosSQLHelper extends SQLiteOpenHelper {

    private static final String TABELA = "movimentacao_kit";
    /**
     * Raising this number runs onUpgrade on existing installs, and onUpgrade deletes all stored
     * lines.
     */
    private static final int VERSAO = 1;

    public MovimentacaoKitProdutosSQLHelper(Context context) {
        super(context, TABELA, null, VERSAO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because _id is declared integer PRIMARY KEY, SQLite fills it in when an insert omits it,
        // which is how MovimentacaoKitProdutosModel.insere gets its return value.
        String sql = "CREATE TABLE " + TABELA + "(_id integer PRIMARY KEY," +
                "idMovimentacao integer," +
                "idProduto integer," +
                "qtde real," +
                "produto text," +
                "iniCodBarras text," +
                "sequencia integer," +
                "qtdeConteudo real);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Ignores the version numbers. It drops the table and its rows, then rebuilds a schema
        // that must match onCreate.
        String sql = "DROP TABLE " + TABELA + ";";
        db.execSQL(sql);

        sql = "CREATE TABLE " + TABELA + "(_id integer PRIMARY KEY," +
                "idMovimentacao integer," +
                "idProduto integer," +
                "qtde real," +
                "produto text," +
                "iniCodBarras text," +
                "sequencia integer," +
                "qtdeConteudo real);";
        db.execSQL(sql);
    }
}
