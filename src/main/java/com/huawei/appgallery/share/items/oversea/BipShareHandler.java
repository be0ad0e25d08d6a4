/*
 * Points the oversea share flow at the package string it returns, sharing text only.
 */
package com.huawei.appgallery.share.items.oversea;

/**
 * bip分享
 */
public class BipShareHandler extends OverSeaShareHandler {

    @Override
    public String getPackageName() {
        return "com.turkcell.bip";
    }

    @Override
    public String getShareType() {
        return "text/plain";
    }

}
