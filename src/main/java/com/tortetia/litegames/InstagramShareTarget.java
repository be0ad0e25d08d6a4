/*
 * Share target that fixes the receiving app package and a plain-text MIME type.
 */
package com.tortetia.litegames;

public class InstagramShareTarget extends OverSeaShareHandler {
    @Override
    public String getPackage() {
        return "com.instagram.android";
    }

    @Override
    public String getMimeType() {
        return "text/plain";
    }
}
