/*
 * Adapts an SQLiteProgram to ItemListener by passing every bind and close call straight to the
 * wrapped statement. Indices therefore follow SQLite's one-based parameter numbering, so the first
 * placeholder is index 1.
 */
package com.tortetia.litegames;

import android.database.sqlite.SQLiteProgram;

class SqliteStatementBinder implements ItemListener {
    private final SQLiteProgram statement;

    SqliteStatementBinder(SQLiteProgram statement) {
        this.statement = statement;
    }

    @Override
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    /**
     * Releases the wrapped statement, so this call should come after all binds.
     */
    @Override
    public void close() {
        statement.close();
    }

    @Override
    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);

    }

    @Override
    public void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);

    }

    @Override
    public void bindNull(int index) {
        statement.bindNull(index);
    }
}
