/*
 * Targets the package in KAKAOTALK and forces text-only sharing through the base flow.
 */
package com.huawei.appgallery.share.items.oversea;

/**
 * 分享到KakaoTalk
 */
public class KakaoTalkShareHandler extends OverSeaShareHandler {

    public String getPackageName() {
        return KAKAOTALK;
    }

    public String getShareType() {
        return TEXT_TYPE;
    }

}
