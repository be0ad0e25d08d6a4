/*
 * Lets code written against CipherDatabase run on a SQLCipher database: each call is forwarded to
 * the wrapped SQLiteDatabase, and compiled statements are wrapped in SqlCipherStatement.
 */
package com.tortetia.litegames;

import android.database.Cursor;
import android.database.SQLException;

import net.sqlcipher.database.SQLiteDatabase;

public class SqlCipherDatabase implements CipherDatabase {

    private final SQLiteDatabase database;

    public SqlCipherDatabase(SQLiteDatabase delegate) { this.database = delegate; }

    /**
     * Returned as Object, so callers needing SQLCipher-specific calls must cast it.
     */
    @Override
    public Object getRawDatabase() { return database; }

    @Override
    public SqlStatement compileStatement(String sql) { return new SqlCipherStatement(database.compileStatement(sql)); }

    @Override
    public void execSQL(String sql) throws SQLException { database.execSQL(sql); }

    @Override
    public void execSQLWithArgs(String sql, Object[] bindArgs) throws SQLException { database.execSQL(sql, bindArgs); }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) { return database.rawQuery(sql, selectionArgs); }

    /**
     * Transactions follow the SQLite API: begin, mark successful, then end; ending without the
     * success mark rolls the work back.
     */
    @Override
    public void beginTransaction() { database.beginTransaction(); }

    @Override
    public void endTransaction() { database.endTransaction(); }

    @Override
    public void setTransactionSuccessful() { database.setTransactionSuccessful(); }

    @Override
    public boolean isDbLockedByCurrentThread() { return database.isDbLockedByCurrentThread(); }
}
