package com.tortetia.litegames;

/**
 * Told how exiting the running quick game ended.
 */
public interface GameExitCallback {
    void onSuccess();

    void onFailure(Throwable error);
}
