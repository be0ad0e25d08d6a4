/*
 * Computes HMAC tags through one javax.crypto Mac built in the constructor; init must key it
 * before compute, and a later init replaces the key.
 */
package com.huawei.fastapp;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Prf over a javax.crypto HMAC, e.g. "HmacSHA256". An unknown algorithm or an unusable key throws
 * IllegalArgumentException.
 */
public class HmacPrf implements Prf {
    /**
     * Named in the key spec so the key is tagged with the algorithm the Mac was built for.
     */
    private final String algorithm;

    private final Mac mac;

    public HmacPrf(String algorithm) {
        this.algorithm = algorithm;
        try {
            mac = Mac.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("unsupported hmac algorithm: " + algorithm, e);
        }
    }

    @Override
    public void init(byte[] key) {
        // SecretKeySpec rejects a null or empty key with IllegalArgumentException and Mac.init
        // rejects an unfit key with InvalidKeyException; both surface under one message.
        try {
            mac.init(new SecretKeySpec(key, algorithm));
        } catch (InvalidKeyException | IllegalArgumentException e) {
            throw new IllegalArgumentException("invalid hmac key", e);
        }
    }

    @Override
    public byte[] compute(byte[] data) {
        // doFinal returns getOutputLength bytes, 32 for HmacSHA256, and resets the Mac, so
        // repeated calls reuse the last key; before any init it throws IllegalStateException.
        return mac.doFinal(data);
    }

    @Override
    public int getOutputLength() {
        return mac.getMacLength();
    }
}
