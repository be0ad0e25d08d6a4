/*
 * Gives empty default lifecycle callbacks, so a subclass overrides only the ones it needs.
 */
package com.tortetia.litegames;

public abstract class CallbackAdapter {
    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
