/*
 * Wraps a ListenerOwner, fixed at construction, as a ListenerRegistry3.EventListener.
 */
package com.tortetia.litegames;

class DelegatingListener implements ListenerRegistry3.EventListener {
    final ListenerOwner delegate;

    DelegatingListener(ListenerOwner delegate) {
        this.delegate = delegate;
    }
}
