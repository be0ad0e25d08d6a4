/*
 * Base for builders that take a key pair from a key store. A subclass calls loadKeyByAlias first,
 * which fills privateKey and publicKey. Then build turns those fields, plus paramSpec if a
 * subclass set it, into a T.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.CryptoException;
import com.huawei.wisesecurity.kfs.exception.KfsException;

import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;

public abstract class AbstractKeyStoreHelper<T> {
    protected PrivateKey privateKey;
    protected PublicKey publicKey;
    protected AlgorithmParameterSpec paramSpec;
    protected final KeyStoreType config;

    public AbstractKeyStoreHelper(KeyStoreType config) {
        this.config = config;
    }

    public abstract T build() throws CryptoException;

    public AbstractKeyStoreHelper<T> loadKeyByAlias(String alias) throws KfsException {
        try {
            KeyStore keyStore = KeyStore.getInstance(config.getKeyStoreProvider());
            // getKey throws unless the store has been loaded, so this load with no input stream
            // must come before any lookup.
            keyStore.load(null);
            Key key = keyStore.getKey(alias, null);
            // An unknown alias gives null, which also fails this check, so it ends in KfsException
            // rather than a null key.
            if (!(key instanceof PrivateKey)) {
                throw new KfsException("bad private key type");
            }
            privateKey = (PrivateKey) key;
            publicKey = keyStore.getCertificate(alias).getPublicKey();
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | UnrecoverableKeyException e) {
            // Each checked store error becomes a KfsException carrying only its message; the cause
            // is not attached.
            throw new KfsException("keystore get key with alias failed, " + e.getMessage());
        }
        return this;
    }
}
