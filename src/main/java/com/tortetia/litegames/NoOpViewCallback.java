/*
 * Implements ViewCallback with empty bodies, so every call, including onShow and onStateChanged,
 * has no effect.
 */
package com.tortetia.litegames;

public class NoOpViewCallback implements ViewCallback {
    @Override
    public void onDismiss() {
    }

    public void onShow() {
    }

    public void onStateChanged(boolean state) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void setMode(int i) {
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setVisibility(int i) {
    }
}
