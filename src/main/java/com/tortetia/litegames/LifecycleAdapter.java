/*
 * Abstract base with empty lifecycle callbacks, so subclasses override only the stages they need.
 */
package com.tortetia.litegames;

public abstract class LifecycleAdapter {

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
