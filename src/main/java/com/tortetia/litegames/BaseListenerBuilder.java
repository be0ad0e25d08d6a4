/*
 * Abstract key-store helper base that passes its KeyStoreType to the parent and stores one KeyType
 * listener; setListener returns this so calls can chain.
 */
package com.tortetia.litegames;

public abstract class BaseListenerBuilder<T extends CryptoHandlerProvider>
        extends AbstractKeyStoreHelper<T> {

    protected KeyType listener;

    public BaseListenerBuilder(KeyStoreType header) {
        super(header);
    }

    public BaseListenerBuilder<T> setListener(KeyType listener) {
        this.listener = listener;
        return this;
    }

}
