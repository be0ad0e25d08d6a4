/*
 * Declares a database statement with bindings, execution variants, closing and connection access.
 */
package com.tortetia.litegames;

/**
 * database statement
 */
public interface SqlStatement {
    void bindLong(int index, long value);

    void bindString(int index, String value);

    void clearBindings();

    void execute();

    long executeInsert();

    long simpleQueryForLong();
    void close();
    Object getConnection();
}
