/*
 * Posted by AttachStateListener after attach; when run, it reports the listener's component to its
 * monitor as shown.
 */
package com.tortetia.litegames;

class PostAttachRunnable implements Runnable {
    final AttachStateListener listener;

    PostAttachRunnable(AttachStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.monitor.dispatchVisibility("onViewAttachedToWindow", this.listener.component, true);
    }
}
