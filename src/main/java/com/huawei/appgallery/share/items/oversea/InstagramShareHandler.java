/*
 * Targets the package in INSTAGRAM and forces text-only sharing through the base flow.
 */
package com.huawei.appgallery.share.items.oversea;

/**
 * Instagram分享
 */
public class InstagramShareHandler extends OverSeaShareHandler {

    public String getPackageName() {
        return INSTAGRAM;
    }

    public String getShareType() {
        return TEXT_TYPE;
    }

}
