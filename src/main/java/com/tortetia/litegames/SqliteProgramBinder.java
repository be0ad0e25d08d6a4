/*
 * Adapts ValueWriter calls to binding methods on a wrapped SQLiteProgram. Parameter indexes are
 * passed through unchanged, so they follow SQLite's 1-based numbering.
 */
package com.tortetia.litegames;

import android.database.sqlite.SQLiteProgram;

class SqliteProgramBinder implements ValueWriter {
    private final SQLiteProgram program;

    SqliteProgramBinder(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void writeInt32(int paramIndex) {
        program.bindNull(paramIndex);
    }

    @Override
    public void writeInt64(int paramIndex, long value) {
        program.bindLong(paramIndex, value);
    }

    @Override
    public void writeDouble(int paramIndex, double value) {
        program.bindDouble(paramIndex, value);
    }

    @Override
    public void writeString(int paramIndex, String value) {
        program.bindString(paramIndex, value);
    }

    @Override
    public void writeBytes(int paramIndex, byte[] value) {
        program.bindBlob(paramIndex, value);
    }

    /**
     * Closes the wrapped program, after which no more values can be bound through this binder.
     */
    @Override
    public void close() {
        program.close();
    }
}
