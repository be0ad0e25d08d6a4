package com.huawei.fastapp;

/**
 * Inputs of a Pbkdf2 derivation: the HMAC algorithm name for HmacPrf, the salt, the iteration
 * count, and the stored derived key that verifyKey compares against (null when only deriving).
 */
public class Pbkdf2Params {
    private final String hashAlgorithm;

    private final byte[] salt;

    private final int iterationCount;

    private final byte[] derivedKey;

    public Pbkdf2Params(String hashAlgorithm, byte[] salt, int iterationCount, byte[] derivedKey) {
        this.hashAlgorithm = hashAlgorithm;
        this.salt = salt;
        this.iterationCount = iterationCount;
        this.derivedKey = derivedKey;
    }

    public String getHashAlgorithm() {
        return hashAlgorithm;
    }

    public byte[] getSalt() {
        return salt;
    }

    public int getIterationCount() {
        return iterationCount;
    }

    public byte[] getDerivedKey() {
        return derivedKey;
    }
}
