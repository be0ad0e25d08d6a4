/*
 * Declares a nested listener type whose single method receives a Placeholder result.
 */
package com.tortetia.litegames;

public interface CallbackHolder {
    interface ResultListener {
        void onResult(Placeholder result);
    }
}
