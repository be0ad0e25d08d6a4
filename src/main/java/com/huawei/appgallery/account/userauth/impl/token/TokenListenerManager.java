/*
 * Keeps the registered token listeners and tells them when the token state changes. addListener
 * and removeListener are reached through TokenProviderImpl. notifyTokenChanged is called by
 * TokenManager2 on each outcome of a token request. Adding, removing and notifying all hold the
 * same lock, so a change from another thread waits until any notification in progress has
 * finished. Each notification passes one snapshot to all listeners, and its getState reads
 * TokenManager's current event at the moment it is called.
 */
package com.huawei.appgallery.account.userauth.impl.token;

import com.huawei.appgallery.account.userauth.api.token.TokenEvents;
import com.huawei.appgallery.account.userauth.api.token.TokenListenerRegistry;
import com.tortetia.litegames.UserAuthAgent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听管理者
 */
public class TokenListenerManager {

    private static final TokenListenerManager INSTANCE = new TokenListenerManager();

    private final Object lock = new Object();
    private List<TokenListenerRegistry> listeners = new CopyOnWriteArrayList<>();

    private TokenListenerManager() {}

    public static TokenListenerManager getInstance() {
        return INSTANCE;
    }

    void addListener(TokenListenerRegistry listener) {
        // A null listener is ignored after logging, so the list never holds null.
        if (listener == null) {
            UserAuthAgent.INSTANCE.i("TokenListenerManager", "add token listener is null");
            return;
        }
        UserAuthAgent.INSTANCE.i("TokenListenerManager", "add token listener is:" + listener.getClass().getName());
        synchronized (lock) {
            // Duplicates are skipped by an equals check, so registering the same listener twice
            // leads to one notification per change.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void notifyTokenChanged() {
        synchronized (lock) {
            // The snapshot keeps no value of its own, so a listener that reads getState later may
            // see a newer event than the one logged here.
            TokenListenerManager.TokenSnapshot es = new TokenListenerManager.TokenSnapshot();
            UserAuthAgent.INSTANCE.i("TokenListenerManager", "notify token changed and token state is:" + es.getState());
            for (TokenListenerRegistry listener : listeners) {
                UserAuthAgent.INSTANCE.i("TokenListenerManager", "notify token changed token revieve is:" + listener.getClass().getName());
                listener.registerListener(es);
            }
        }
    }

    void removeListener(TokenListenerRegistry listener) {
        // A null listener only skips the log line. Removing a listener that is not registered
        // leaves the list unchanged.
        if (listener != null) {
            UserAuthAgent.INSTANCE.i("TokenListenerManager", "remove token listener is:" + listener.getClass().getName());
        }
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    private static final class TokenSnapshot implements TokenEvents {

        public TokenEvents.TokenEvent getState() {
            return TokenManager.getSharedInstance().getCallback();
        }
    }
}
