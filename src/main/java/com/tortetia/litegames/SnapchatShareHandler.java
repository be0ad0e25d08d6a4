/*
 * Gives OverSeaShareHandler a fixed target app package and a plain-text MIME type.
 */
package com.tortetia.litegames;

public class SnapchatShareHandler extends OverSeaShareHandler {
    @Override
    public String getPackage() {
        return "com.snapchat.android";
    }

    @Override
    public String getMimeType() {
        return "text/plain";
    }
}
