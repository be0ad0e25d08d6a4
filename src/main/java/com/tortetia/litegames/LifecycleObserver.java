package com.tortetia.litegames;

/**
 * Receives the lifecycle calls of a host, such as a floating window, one method per state change.
 */
public interface LifecycleObserver {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
