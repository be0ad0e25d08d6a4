/*
 * Converts an object to and from a byte array, and either direction may throw CryptoException.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

public interface BytesCodec {
    BytesCodec from(byte[] bytes) throws CryptoException;

    byte[] to() throws CryptoException;
}
