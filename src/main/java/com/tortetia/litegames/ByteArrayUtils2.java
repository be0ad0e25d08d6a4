/*
 * Returns an independent copy of a byte array, turning null into an empty array.
 */
package com.tortetia.litegames;

public final class ByteArrayUtils2 {
    public static byte[] copyBytes(byte[] bytes) {
        return bytes == null ? new byte[0] : bytes.clone();
    }
}
