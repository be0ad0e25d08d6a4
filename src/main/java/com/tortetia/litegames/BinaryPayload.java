/*
 * Exposes a byte array together with a separately reported length.
 */
package com.tortetia.litegames;

public interface BinaryPayload {
    byte[] getBytes();

    int getLength();
}
