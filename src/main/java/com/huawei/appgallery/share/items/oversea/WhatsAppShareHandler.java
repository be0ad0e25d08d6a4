/*
 * Targets the WHATSAPP package, keeping the inherited image-plus-text share type.
 */
package com.huawei.appgallery.share.items.oversea;

/**
 * whatsAPP分享
 */
public class WhatsAppShareHandler extends OverSeaShareHandler {

    @Override
    public String getPackageName() {
        return WHATSAPP;
    }

}
