/*
 * Callable that, when run, calls registerCallbackUnchecked on its store with its key and returns
 * null.
 */
package com.tortetia.litegames;

import java.util.concurrent.Callable;

public final class ClearCacheTask implements Callable {
    public final CacheStore store;

    public final String key;

    public ClearCacheTask(CacheStore store, String key) {
        this.store = store;
        this.key = key;
    }

    @Override
    public final Object call() {
        store.registerCallbackUnchecked(key);
        return null;
    }
}
