/*
 * Callback that receives an int status code with a typed result.
 */
package com.tortetia.litegames;

public interface ResultCallback2<R> {
    void onResult(int code, R result);
}
