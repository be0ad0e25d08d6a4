/*
 * Read-only contract for one header: its name and value.
 */
package com.cocos.loopj.android.http;

public interface Header {

    String getName();

    String getValue();
}
