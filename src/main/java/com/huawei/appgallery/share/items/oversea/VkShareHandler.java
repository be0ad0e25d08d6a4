/*
 * Targets the package in VK and forces text-only sharing through the base flow.
 */
package com.huawei.appgallery.share.items.oversea;

/**
 * 分享到VK
 */
public class VkShareHandler extends OverSeaShareHandler {

    public String getPackageName() {
        return VK;
    }

    /**
     * 文本分享
     */
    public String getShareType() {
        return TEXT_TYPE;
    }

}
