/*
 * Targets the package in FACEBOOK and forces text-only sharing through the base flow.
 */
package com.huawei.appgallery.share.items.oversea;

/**
 * 分享到FaceBook
 */
public class FaceBookShareHandler extends OverSeaShareHandler {

    public String getPackageName() {
        return FACEBOOK;
    }

    public String getShareType() {
        return TEXT_TYPE;
    }
}
