/*
 * Targets the package in WECHAT and forces text-only sharing through the base flow.
 */
package com.huawei.appgallery.share.items.oversea;

/**
 * 分享到微信
 */
public class WeChatShareHandler extends OverSeaShareHandler {

    public String getPackageName() {
        return WECHAT;
    }

    /**
     * 文本分享
     */
    public String getShareType() {
        return TEXT_TYPE;
    }

}
