/*
 * Share handler that targets a fixed package name and shares plain text.
 */
package com.tortetia.litegames;

public class ShareToWeChat extends OverSeaShareHandler {
    @Override
    public String getPackage() {
        return "com.tencent.mm";
    }

    @Override
    public String getMimeType() {
        return "text/plain";
    }
}
