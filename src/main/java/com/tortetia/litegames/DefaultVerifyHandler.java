/*
 * Checks a signature by computing the Mac of the stored data with DefaultSignHandler.newMac, given
 * the same four inputs the handler was built with, and comparing it to the signature. fromData
 * must run before verify.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

import java.security.Key;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Verifies a signature made by {@link DefaultSignHandler}: the data's Mac must equal it.
 */
public class DefaultVerifyHandler implements SignatureVerifier {
    private final KeyStoreType keyStoreType;
    private final Key key;
    private final KeyMaterial keyMaterial;
    private final AlgorithmParameterSpec paramSpec;
    /**
     * Stays null until fromData runs. It is kept afterwards, so several verify calls can check the
     * same data, and a later fromData replaces it.
     */
    private byte[] data;

    public DefaultVerifyHandler(KeyStoreType keyStoreType, Key key, KeyMaterial keyMaterial,
        AlgorithmParameterSpec paramSpec) {
        this.keyStoreType = keyStoreType;
        this.key = key;
        this.keyMaterial = keyMaterial;
        this.paramSpec = paramSpec;
    }

    @Override
    public DefaultVerifyHandler fromData(byte[] data) throws CryptoException {
        this.data = ByteArrayUtils2.copyBytes(data);
        return this;
    }

    @Override
    public boolean verify(byte[] origSignature) throws CryptoException {
        if (data == null) {
            throw new CryptoException("no data to verify");
        }
        // Asks newMac for the Mac on each call and runs it over the whole data in one doFinal.
        byte[] expected = DefaultSignHandler.newMac(keyStoreType, key, keyMaterial, paramSpec).doFinal(data);
        // A null signature gives false rather than an exception. MessageDigest.isEqual also gives
        // false when the two lengths differ.
        return origSignature != null && MessageDigest.isEqual(expected, origSignature);
    }
}
