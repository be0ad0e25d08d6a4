/*
 * A GameLifecycle whose callbacks all do nothing, for callers that need a listener but no
 * reaction.
 */
package com.tortetia.litegames;

/**
 * {@link GameLifecycle} empty implementation
 */
public class EmptyListener implements GameLifecycle {
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void onContentShow() {

    }
}
