/*
 * getOaid supplies a string and onOaidDone signals completion; this interface fixes no order
 * between them.
 */
package com.tortetia.litegames;

public interface OaidCallback {
    String getOaid();

    void onOaidDone();
}
