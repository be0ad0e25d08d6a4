/*
 * Holds an SQL string with optional bind arguments and acts as a ReportableItem: it reports the
 * SQL text as its name, and setListener writes the arguments to a ValueWriter. Each argument is
 * written according to its runtime type at a 1-based index.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

public final class SimpleSqlQuery implements ReportableItem {
    @Nullable
    private final Object[] bindArgs;
    private final String sql;

    public SimpleSqlQuery(String sql) {
        this(sql, null);
    }

    /**
     * Widens float to double and int, short and byte to int64, writes a Boolean as 1 or 0, and
     * throws IllegalArgumentException for any other type, such as a Character.
     */
    private static void bindArgument(ValueWriter valueWriter, int index, Object arg) {
        if (arg == null) {
            valueWriter.writeInt32(index);
        } else if (arg instanceof byte[]) {
            valueWriter.writeBytes(index, (byte[]) arg);
        } else if (arg instanceof Float) {
            valueWriter.writeDouble(index, (double) ((Float) arg).floatValue());
        } else if (arg instanceof Double) {
            valueWriter.writeDouble(index, ((Double) arg).doubleValue());
        } else if (arg instanceof Long) {
            valueWriter.writeInt64(index, ((Long) arg).longValue());
        } else if (arg instanceof Integer) {
            valueWriter.writeInt64(index, (long) ((Integer) arg).intValue());
        } else if (arg instanceof Short) {
            valueWriter.writeInt64(index, (long) ((Short) arg).shortValue());
        } else if (arg instanceof Byte) {
            valueWriter.writeInt64(index, (long) ((Byte) arg).byteValue());
        } else if (arg instanceof String) {
            valueWriter.writeString(index, (String) arg);
        } else if (arg instanceof Boolean) {
            valueWriter.writeInt64(index, ((Boolean) arg).booleanValue() ? 1 : 0);
        } else {
            throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index + " Supported types: null, byte[], float, double, long, int, short, byte, string");
        }
    }

    /**
     * A null array writes nothing. For {"abc", 2.5f, true} it writes a string at 1, a double 2.5
     * at 2 and an int64 1 at 3.
     */
    public static void bindArguments(ValueWriter valueWriter, Object[] bindArgs) {
        if (bindArgs != null) {
            int length = bindArgs.length;
            int i = 0;
            // Bind indices are 1-based.
            while (i < length) {
                Object arg = bindArgs[i];
                i++;
                bindArgument(valueWriter, i, arg);
            }
        }
    }

    public SimpleSqlQuery(String sql, @Nullable Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    @Override // com.tortetia.litegames.ReportableItem
    public String getReportName() {
        return this.sql;
    }

    @Override // com.tortetia.litegames.ReportableItem
    public void setListener(ValueWriter valueWriter) {
        bindArguments(valueWriter, this.bindArgs);
    }
}
