/*
 * Targets the TWITTER package, keeping the inherited image-plus-text share type.
 */
package com.huawei.appgallery.share.items.oversea;

/**
 * 分享到Twitter
 */
public class TwitterShareHandler extends OverSeaShareHandler {

    public String getPackageName() {
        return TWITTER;
    }

}
