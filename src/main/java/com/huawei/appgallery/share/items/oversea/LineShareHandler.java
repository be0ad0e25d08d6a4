/*
 * Targets the LINE package and shares text only through the base flow.
 */
package com.huawei.appgallery.share.items.oversea;

/**
 * 分享到Line
 */
public class LineShareHandler extends OverSeaShareHandler {

    public String getPackageName() {
        return LINE;
    }

    public String getShareType() {
        return TEXT_TYPE;
    }
}
