package com.tortetia.litegames;

/**
 * Share target for WhatsApp (com.whatsapp). It keeps the inherited image type, so a share bean
 * with an icon URL is shared as image and text.
 */
public class SocialShareItem extends OverSeaShareHandler {
    @Override
    public String getPackage() {
        return "com.whatsapp";
    }
}
