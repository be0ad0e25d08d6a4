package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

/**
 * Signer: takes the data, then signs it. The counterpart of {@link SignatureVerifier}.
 */
public interface SignHandler {
    SignHandler fromData(byte[] data) throws CryptoException;

    byte[] sign() throws CryptoException;
}
