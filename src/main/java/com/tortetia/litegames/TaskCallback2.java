/*
 * Single-method callback that signals completion of some work without passing a result.
 */
package com.tortetia.litegames;

public interface TaskCallback2 {
    void onComplete();
}
