/*
 * Share target that names one fixed package and shares content as plain text.
 */
package com.tortetia.litegames;

public class BipShareTarget extends OverSeaShareHandler {
    @Override
    public String getPackage() {
        return "com.turkcell.bip";
    }

    @Override
    public String getMimeType() {
        return "text/plain";
    }
}
