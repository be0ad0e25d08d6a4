package com.tortetia.litegames;

/**
 * Receives the user's answer to a protocol (agreement) dialog: true when agreed.
 */
public interface SignResultCallback {
    void onResult(boolean isAgreed);
}
