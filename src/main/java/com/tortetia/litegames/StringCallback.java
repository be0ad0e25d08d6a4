/*
 * Single-method callback that receives one string value.
 */
package com.tortetia.litegames;

public interface StringCallback {
    public void onValue(String s);
}
