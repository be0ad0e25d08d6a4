/*
 * Supplies a byte array through a single getter.
 */
package com.cocos.loopj.android.http;

public interface ByteArrayProvider {

    byte[] getBytes();
}
