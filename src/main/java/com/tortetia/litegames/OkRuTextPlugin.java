/*
 * Overrides the target package and plain-text MIME type for this share handler.
 */
package com.tortetia.litegames;

public class OkRuTextPlugin extends OverSeaShareHandler {

    @Override
    public String getPackage() {
        return "ru.ok.android";
    }

    @Override
    public String getMimeType() {
        return "text/plain";
    }
}
