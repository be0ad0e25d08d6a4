package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

/**
 * Signature verifier
 *
 */
public interface SignatureVerifier {
    /**
     * Provides origin data
     *
     * @param data plain text
     *
     * @return verifier
     *
     * @throws CryptoException
     */
    SignatureVerifier fromData(byte[] data) throws CryptoException;

    /**
     * Verify signature
     *
     * @param origSignature signature
     *
     * @return true if verify success
     *
     * @throws CryptoException
     */
    boolean verify(byte[] origSignature) throws CryptoException;
}
