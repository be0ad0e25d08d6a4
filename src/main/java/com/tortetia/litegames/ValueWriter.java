/*
 * Closeable sink for typed values: 32- and 64-bit integers, doubles, strings and byte arrays,
 * several of them keyed by an int field index.
 */
package com.tortetia.litegames;

import java.io.Closeable;

public interface ValueWriter extends Closeable {

    void writeInt32(int value);

    void writeString(int fieldIndex, String value);

    void writeInt64(int value, long longValue);

    void writeDouble(int fieldIndex, double value);

    void writeBytes(int fieldIndex, byte[] value);
}
