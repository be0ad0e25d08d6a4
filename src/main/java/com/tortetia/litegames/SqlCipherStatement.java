/*
 * Adapts an SQLCipher compiled statement to the SqlStatement interface by forwarding each call to
 * the wrapped statement one-to-one. queryForLong maps to simpleQueryForLong, and getRawStatement
 * exposes the wrapped object for callers that need the library type itself.
 */
package com.tortetia.litegames;

import net.sqlcipher.database.SQLiteStatement;

public class SqlCipherStatement implements SqlStatement {
    private final SQLiteStatement statement;

    public SqlCipherStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public void close() {
        // Releases the wrapped statement; further calls on this wrapper then reach a closed
        // statement.
        statement.close();
    }

    @Override
    public void clearBindings() {
        statement.clearBindings();
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public long queryForLong() {
        // Returns the first column of the first result row as a long.
        return statement.simpleQueryForLong();
    }

    @Override
    public Object getRawStatement() {
        return statement;
    }
}
