/*
 * Describes one dislike reason as an int type, meant to be one of the five TYPE_ constants, plus a
 * tag string used with some types.
 */
package com.huawei.litegames.service.floatwindow.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class UnlikeReason extends JsonBean {
    /**
     * 游戏unlike类型
     */
    public static final int TYPE_GAME = 1;
    /**
     * 类别unlike类型
     */
    public static final int TYPE_THIRD_KIND = 2;
    /**
     * tags unlike类型
     */
    public static final int TYPE_TAGS = 3;
    /**
     * 厂商unlike类型
     */
    public static final int TYPE_DEVELOPER = 4;
    /**
     * 广告unlike类型
     */
    public static final int TYPE_AD = 5;
    @NetworkTransmission
    public int unlikeType;
    /**
     * 类别/tags类型时传的值
     */
    @NetworkTransmission
    public String unlikeTag;

    public UnlikeReason() {
    }

    /**
     * Stores both values as given, without checking that the type is one of the constants.
     * ReportUserPreferReq sends the tag only for TYPE_THIRD_KIND and TYPE_TAGS.
     */
    public UnlikeReason(int unlikeType, String unlikeTag) {
        this.unlikeTag = unlikeTag;
        this.unlikeType = unlikeType;
    }
}
