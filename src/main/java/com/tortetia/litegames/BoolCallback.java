/*
 * Single-method callback that delivers one boolean result, so a lambda can implement it.
 */
package com.tortetia.litegames;

public interface BoolCallback {
    void onResult(boolean z);
}
