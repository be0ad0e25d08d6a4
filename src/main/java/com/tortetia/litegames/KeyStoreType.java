package com.tortetia.litegames;

/**
 * The key store that keys are kept in: the name to open it with KeyStore.getInstance and the
 * provider that ciphers and signatures on its keys come from.
 */
public enum KeyStoreType {
    /**
     * The system's Android key store.
     */
    ANDROID_KEYSTORE("AndroidKeyStore", "AndroidKeyStore");

    private final String keyStoreProvider;

    private final String providerName;

    KeyStoreType(String keyStoreProvider, String providerName) {
        this.keyStoreProvider = keyStoreProvider;
        this.providerName = providerName;
    }

    public String getKeyStoreProvider() {
        return keyStoreProvider;
    }

    public String getProviderName() {
        return providerName;
    }
}
