/*
 * Response bean for a tab-detail page. On top of the base detail response it adds the maxId paging
 * cursor, a Navigation, a help URI and a gift-entrance flag. maxId starts at -1 and giftEntrance
 * at NO_AWARD_MENU until parsing sets them. WiseJointDetailRequest's listener stores getMaxId per
 * uri and page so the next page's request can send it.
 */
package com.huawei.appgallery.jointreqkit.api.bean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.io.Serializable;

/**
 * tab详情接口的返回数据
 */
public class WiseJointDetailResponse<T> extends BaseDetailResponse implements Serializable {
    /**
     * These are the values giftEntrance takes: 1 shows the gift entrance, 0 does not.
     */
    public static final int HAS_AWARD_MENU = 1;
    public static final int NO_AWARD_MENU = 0;
    public static final int LAST_PAGE = 0;
    public static final int IMMER_STYLE = 1;
    private static final String TAG = "WiseJointDetailResponse";
    private static final long serialVersionUID = -8781870565522099349L;
    /**
     * 所属tab的maxId
     */
    @NetworkTransmission
    private long maxId;

    @NetworkTransmission
    private Navigation navigation;

    @NetworkTransmission
    private String helpUri;

    /**
     * 礼包入口
     */
    @NetworkTransmission
    private int giftEntrance;

    public WiseJointDetailResponse() {
        // -1 matches the request's "no cursor" value, so a response without maxId leaves the next
        // page's request at -1, the same as if nothing were stored.
        this.maxId = -1;
        this.giftEntrance = NO_AWARD_MENU;
    }

    public int getGiftEntrance() {
        return giftEntrance;
    }

    public String getHelpUri() {
        return helpUri;
    }

    @Override
    public long getMaxId() {
        return maxId;
    }

    public Navigation getNavigation() {
        return navigation;
    }

    public void setGiftEntrance(int giftEntrance) {
        this.giftEntrance = giftEntrance;
    }

    public void setHelpUri(String helpUri) {
        this.helpUri = helpUri;
    }

    public void setMaxId(long maxId) {
        this.maxId = maxId;
    }

    public void setNavigation(Navigation navigation) {
        this.navigation = navigation;
    }
}
