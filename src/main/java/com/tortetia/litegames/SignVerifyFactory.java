/*
 * Creates sign and verify handlers for one secret key under the Android keystore type. Builder2
 * collects the algorithm, which defaults to HMAC, and the raw key bytes. Each handler call builds
 * a fresh KeyMaterial tagged with that algorithm.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

public class SignVerifyFactory implements CryptoHandlerProvider {

    private final KeyType algorithm;
    private final Key key;
    private final KeyStoreType keyStoreType;

    private SignVerifyFactory(KeyStoreType keyStoreType, KeyType algorithm, Key key) {
        this.keyStoreType = keyStoreType;
        this.algorithm = algorithm;
        this.key = key;

    }

    @Override
    public SignHandler getSignHandler() throws CryptoException {
        KeyMaterial keyMaterial = new KeyMaterial();
        keyMaterial.setKeyType(algorithm);
        return new DefaultSignHandler(this.keyStoreType, key, keyMaterial, null);
    }

    @Override
    public SignatureVerifier getVerifyHandler() throws CryptoException {
        KeyMaterial keyMaterial = new KeyMaterial();
        keyMaterial.setKeyType(algorithm);
        return new DefaultVerifyHandler(this.keyStoreType, key, keyMaterial, null);
    }

    public static class Builder2 {

        private final KeyStoreType keyStoreType = KeyStoreType.ANDROID_KEYSTORE;

        private KeyType algorithm = KeyType.of("HMAC");

        private Key key;

        public Builder2 setAlgorithm(KeyType algorithm) {
            this.algorithm = algorithm;
            return this;
        }

        /**
         * The algorithm name is read now, so setAlgorithm must come before setKey; a later
         * setAlgorithm changes the factory's key type but not the name inside the key spec.
         */
        public Builder2 setKey(byte[] key) {
            this.key = new SecretKeySpec(key, algorithm.getAlgorithmName());
            return this;
        }

        /**
         * Fails with CryptoException when setKey was never called.
         */
        public SignVerifyFactory build() throws CryptoException {
            if (key == null) {
                throw new CryptoException("key cannot be null");
            }
            return new SignVerifyFactory(keyStoreType, algorithm, key);
        }
    }
}
