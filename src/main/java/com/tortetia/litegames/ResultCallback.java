/*
 * Single-method callback that hands one result of type T to the receiver.
 */
package com.tortetia.litegames;

public interface ResultCallback<T> {

    void onResult(T result);

}
