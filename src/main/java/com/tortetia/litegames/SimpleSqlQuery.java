package com.tortetia.litegames;

import androidx.annotation.Nullable;

public final class SimpleSqlQuery implements ReportableItem {
    @Nullable
    private final Object[] bindArgs;
    private final String sql;

    public SimpleSqlQuery(String str) {
        this(str, null);
    }

    /**
     * Float is widened to double, and Integer, Short and Byte are widened to int64. Boolean is
     * written as int64 1 or 0. Any other type throws IllegalArgumentException. Null is written
     * through writeInt32 with the index alone.
     */
    private static void bindArgument(ValueWriter valueWriter, int i, Object obj) {
        if (obj == null) {
            valueWriter.writeInt32(i);
        } else if (obj instanceof byte[]) {
            valueWriter.writeBytes(i, (byte[]) obj);
        } else if (obj instanceof Float) {
            valueWriter.writeDouble(i, (double) ((Float) obj).floatValue());
        } else if (obj instanceof Double) {
            valueWriter.writeDouble(i, ((Double) obj).doubleValue());
        } else if (obj instanceof Long) {
            valueWriter.writeInt64(i, ((Long) obj).longValue());
        } else if (obj instanceof Integer) {
            valueWriter.writeInt64(i, (long) ((Integer) obj).intValue());
        } else if (obj instanceof Short) {
            valueWriter.writeInt64(i, (long) ((Short) obj).shortValue());
        } else if (obj instanceof Byte) {
            valueWriter.writeInt64(i, (long) ((Byte) obj).byteValue());
        } else if (obj instanceof String) {
            valueWriter.writeString(i, (String) obj);
        } else if (obj instanceof Boolean) {
            valueWriter.writeInt64(i, ((Boolean) obj).booleanValue() ? 1 : 0);
        } else {
            throw new IllegalArgumentException("Cannot bind " + obj + " at index " + i + " Supported types: null, byte[], float, double, long, int, short, byte, string");
        }
    }

    /**
     * A null array binds nothing. For example, {"a", 5, true} becomes writeString(1, "a"),
     * writeInt64(2, 5) and writeInt64(3, 1).
     */
    public static void bindArguments(ValueWriter valueWriter, Object[] objArr) {
        if (objArr != null) {
            int length = objArr.length;
            int i = 0;
            // Bind indices are 1-based.
            while (i < length) {
                Object obj = objArr[i];
                i++;
                bindArgument(valueWriter, i, obj);
            }
        }
    }

    public SimpleSqlQuery(String str, @Nullable Object[] objArr) {
        this.sql = str;
        this.bindArgs = objArr;
    }

    /**
     * The report name is the raw SQL text, without the bound arguments.
     */
    @Override // com.tortetia.litegames.ReportableItem
    public String getReportName() {
        return this.sql;
    }

    @Override // com.tortetia.litegames.ReportableItem
    public void setListener(ValueWriter valueWriter) {
        bindArguments(valueWriter, this.bindArgs);
    }
}
