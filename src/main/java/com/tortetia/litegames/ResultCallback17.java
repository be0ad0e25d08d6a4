/*
 * Callback that receives a result as one int and one string.
 */
package com.tortetia.litegames;

public interface ResultCallback17 {
    void onResult(int i, String str);
}
