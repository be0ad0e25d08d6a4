/*
 * Callback that receives a single string result.
 */
package com.tortetia.litegames;

public interface StringCallback2 {
    void onResult(String url);
}
