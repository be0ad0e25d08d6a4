package com.tortetia.litegames;

/**
 * Holds the listener type that DelegatingListener implements.
 */
public final class ListenerRegistry3 {
    private ListenerRegistry3() {
    }

    /**
     * Listener for a registry event; implementers keep the owner they were made for.
     */
    public interface EventListener {
    }
}
