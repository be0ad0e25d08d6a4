/*
 * Share target that sends plain text to the app whose package getPackage returns.
 */
package com.tortetia.litegames;

public class FacebookShareTarget extends OverSeaShareHandler {
    @Override
    public String getMimeType() {
        return "text/plain";
    }

    @Override
    public String getPackage() {
        return "com.facebook.katana";
    }
}
