/*
 * Adapts an SQLiteStatement to TimedComponent; every getter call runs the statement again.
 */
package com.tortetia.litegames;

import android.database.sqlite.SQLiteStatement;

class SqliteStatementWrapper extends SqliteProgramBinder implements TimedComponent {

    private final SQLiteStatement statement;

    SqliteStatementWrapper(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public long getDurationMillis() {
        // Runs the statement as an insert and returns the new row ID, or -1 when no row was
        // inserted.
        return statement.executeInsert();
    }

    @Override
    public int getRepeatCount() {
        // Runs the statement and returns how many rows it changed.
        return statement.executeUpdateDelete();
    }
}
