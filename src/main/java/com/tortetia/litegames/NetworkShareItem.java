package com.tortetia.litegames;

/**
 * Sends shares to the com.twitter.android package. It keeps the inherited image type, so a card
 * with an icon is shared as image plus text.
 */
public class NetworkShareItem extends OverSeaShareHandler {
    @Override
    public String getPackage() {
        return "com.twitter.android";
    }
}
