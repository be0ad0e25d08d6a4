/*
 * Describes one icon of the operation tab: its int code, image URI, jump link string and an int
 * display order. All four fields are marked @NetworkTransmission and are read and written only
 * through plain accessors, with no checks.
 */
package com.huawei.litegames.service.configuration.popup.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

/**
 * 运营Tab图标信息
 */
public class OperationTabIconInfo extends JsonBean {

    /**
     * 图标编码
     */
    @NetworkTransmission
    private int iconCode;
    /**
     * 图标uri
     */
    @NetworkTransmission
    private String imageUri;
    /**
     * 图标跳转链接
     */
    @NetworkTransmission
    private String jumpLink;
    /**
     * 图标排列顺序
     */
    @NetworkTransmission
    private int order;

    public int getIconCode() {
        return iconCode;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    /**
     * The order is stored as given; this class neither sorts by it nor rejects duplicate or
     * negative values.
     */
    public int getOrder() {
        return order;
    }

    public void setIconCode(int iconCode) {
        this.iconCode = iconCode;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
