/*
 * Carries two extra server-sent values on top of the inherited card data: a seven-day open count
 * and an image tag. Both are marked NetworkTransmission so the JSON kit can fill them from a
 * response, and plain getters and setters expose them.
 */
package com.huawei.appmarket.service.sortition.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class BaseDistDrawCardBean extends BaseDistCardBean {
    /**
     * 横向图片标签
     */
    public static final String IMG_TAG_HORIZENTAL = "H";
    private static final long serialVersionUID = 9055419655802335314L;
    /**
     * 7天开奖数
     */
    @NetworkTransmission
    private int sevenDaysOpenCount;
    /**
     * 图片标签
     */
    @NetworkTransmission
    private String imageTag;

    public String getImageTag() {
        return imageTag;
    }

    public int getSevenDaysOpenCount() {
        return sevenDaysOpenCount;
    }

    public void setImageTag(String imageTag) {
        this.imageTag = imageTag;
    }

    public void setSevenDaysOpenCount(int sevenDaysOpenCount) {
        this.sevenDaysOpenCount = sevenDaysOpenCount;
    }
}
