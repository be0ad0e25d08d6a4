/*
 * Callback with a single no-argument method, onComplete, for completion notices.
 */
package com.tortetia.litegames;

interface Callback2 {
    void onComplete();
}
