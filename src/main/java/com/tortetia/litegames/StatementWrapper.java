/*
 * Adapts an SQLCipher SQLiteStatement to the SqlStatement interface by forwarding each call
 * unchanged to the wrapped statement. Callers can bind, execute and close it without depending on
 * SQLCipher types.
 */
package com.tortetia.litegames;

import net.sqlcipher.database.SQLiteStatement;

public class StatementWrapper implements SqlStatement {

    private final SQLiteStatement statement;

    public StatementWrapper(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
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
     * Returns the wrapped SQLiteStatement itself as an Object, so a caller needing the native
     * statement must cast it.
     */
    @Override
    public Object getConnection() {
        return statement;
    }

    @Override
    public void close() {
        statement.close();
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public void clearBindings() {
        statement.clearBindings();
    }
}
