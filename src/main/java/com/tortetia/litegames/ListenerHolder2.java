/*
 * Passes each added Runnable to a MessagePoster, which is created lazily on the first addListener
 * call.
 */
package com.tortetia.litegames;

public final class ListenerHolder2 {
    private MessagePoster listeners;
    public void addListener(Runnable listener) {
        if (listeners == null) {
            listeners = new MessagePoster();
        }

        listeners.post(listener);
    }
}
