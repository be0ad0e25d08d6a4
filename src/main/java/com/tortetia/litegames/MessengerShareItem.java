package com.tortetia.litegames;

/**
 * Sends plain-text shares to the com.vkontakte.android package.
 */
public class MessengerShareItem extends OverSeaShareHandler {
    @Override
    public String getPackage() {
        return "com.vkontakte.android";
    }

    @Override
    public String getMimeType() {
        return "text/plain";
    }
}
