package com.tortetia.litegames;

/**
 * Ignores every event, for places that require a ViewCallback but need no reaction.
 */
public class NoOpViewCallback implements ViewCallback {
    @Override
    public void onDismiss() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onStateChanged(boolean state) {
    }
}
