/*
 * Targets the OK_RU package and shares text only through the base flow.
 */
package com.huawei.appgallery.share.items.oversea;

/**
 * 分享到OK
 */
public class OkShareHandler extends OverSeaShareHandler {

    public String getPackageName() {
        return OK_RU;
    }

    public String getShareType() {
        return TEXT_TYPE;
    }
}
