/*
 * Computes an HMAC over data given beforehand: fromData stores the bytes and returns the handler,
 * so a caller can chain fromData(bytes).sign(). Each call to sign builds and initialises a new Mac
 * through the static newMac.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Mac;

/**
 * Signs data with a Mac of the key material's key type (HMAC) on the given key.
 */
public class DefaultSignHandler implements SignHandler {
    private final KeyStoreType keyStoreType;
    private final Key key;
    private final KeyMaterial keyMaterial;
    private final AlgorithmParameterSpec paramSpec;
    private byte[] data;

    public DefaultSignHandler(KeyStoreType keyStoreType, Key key, KeyMaterial keyMaterial,
        AlgorithmParameterSpec paramSpec) {
        this.keyStoreType = keyStoreType;
        this.key = key;
        this.keyMaterial = keyMaterial;
        this.paramSpec = paramSpec;
    }

    @Override
    public DefaultSignHandler fromData(byte[] data) throws CryptoException {
        this.data = ByteArrayUtils2.copyBytes(data);
        return this;
    }

    @Override
    public byte[] sign() throws CryptoException {
        // Calling sign before any fromData leaves no bytes to sign.
        if (data == null) {
            throw new CryptoException("no data to sign");
        }
        return newMac(keyStoreType, key, keyMaterial, paramSpec).doFinal(data);
    }

    /**
     * A Mac for the key type, initialised with the key. The Android keystore uses default provider
     * lookup; other keystore types name their provider.
     */
    static Mac newMac(KeyStoreType keyStoreType, Key key, KeyMaterial keyMaterial, AlgorithmParameterSpec paramSpec)
        throws CryptoException {
        // Only HMAC keys are accepted; any other key type fails before a Mac is looked up.
        KeyType keyType = keyMaterial.getKeyType();
        if (keyType != KeyType.HMAC) {
            throw new CryptoException("unsupported key type: " + keyType);
        }
        try {
            Mac mac;
            // The Android keystore is reached through default provider lookup; other store types
            // ask for their named provider, which fails with NoSuchProviderException when it is
            // not installed.
            if (keyStoreType == KeyStoreType.ANDROID_KEYSTORE) {
                mac = Mac.getInstance(keyType.getAlgorithmName());
            } else {
                mac = Mac.getInstance(keyType.getAlgorithmName(), keyStoreType.getProviderName());
            }
            // A null spec initialises the Mac with the key alone; a given spec is passed to init
            // along with the key.
            if (paramSpec == null) {
                mac.init(key);
            } else {
                mac.init(key, paramSpec);
            }
            return mac;
        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidKeyException
            | InvalidAlgorithmParameterException e) {
            // The checked JCA failures all surface as one CryptoException that carries the
            // original message.
            throw new CryptoException("Fail to init mac: " + e.getMessage());
        }
    }
}
