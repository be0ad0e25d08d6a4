package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

/**
 * to encodes and from decodes; either may throw CryptoException.
 */
public interface ByteCodec {
    /**
     * Encode bytes from the bean class
     *
     */
    byte[] to() throws CryptoException;

    /**
     * Decode bytes into the bean class
     *
     */
    ByteCodec from(byte[] data) throws CryptoException;
}
