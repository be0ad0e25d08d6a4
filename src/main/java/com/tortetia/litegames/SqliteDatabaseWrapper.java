/*
 * Adapts an Android SQLiteDatabase to the CipherDatabase interface by forwarding each call
 * unchanged, except compileStatement, which wraps the compiled statement in
 * SqliteStatementWrapper. Transactions follow SQLiteDatabase rules: beginTransaction, then
 * setTransactionSuccessful, then endTransaction, which commits only when the transaction was
 * marked successful.
 */
package com.tortetia.litegames;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class SqliteDatabaseWrapper implements CipherDatabase {
    private final SQLiteDatabase database;

    public SqliteDatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void execSql(String sql) throws SQLException {
        database.execSQL(sql);
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public SqlStatement compileStatement(String sql) {
        return new SqliteStatementWrapper(database.compileStatement(sql));
    }

    @Override
    public Object getDatabase() {
        // Returns the raw SQLiteDatabase typed as Object, letting callers reach it past the
        // wrapper.
        return database;
    }

    @Override
    public void execSqlWithArgs(String sql, Object[] argv) throws SQLException {
        database.execSQL(sql, argv);
    }

    @Override
    public boolean isLockedByCurrentThread() {
        return database.isDbLockedByCurrentThread();
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }
}
