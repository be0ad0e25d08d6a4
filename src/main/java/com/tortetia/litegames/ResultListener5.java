/*
 * Callback interface: onError takes an int, onResult takes a ResultInfo, and onSuccess takes
 * nothing.
 */
package com.tortetia.litegames;

public interface ResultListener5 {
    void onError(int i);

    void onResult(ResultInfo result);

    void onSuccess();
}
