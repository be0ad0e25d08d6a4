/*
 * Single-method callback that delivers one boolean outcome, usable as a lambda.
 */
package com.tortetia.litegames;

public interface BooleanCallback {
    void onResult(boolean result);
}
