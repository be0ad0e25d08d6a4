/*
 * Data for an image content card: banner URL, resolution string, text, a wide-as-screen flag and a
 * picture type, each stored unchecked through plain accessors.
 */
package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public class SubstanceImgCardBean extends BaseDistCardBean {

    private static final long serialVersionUID = -3093649633628645371L;

    private String bannerUrl_;

    private String resolution_;

    private String text_;

    /**
     * Both int fields default to 0 when unset and accept any value through their setters.
     */
    private int iswideasscreen_;

    private int picType_;

    public String getBannerUrl() {
        return bannerUrl_;
    }

    public int getIsWideAsScreen() {
        return iswideasscreen_;
    }

    public int getPicType() {
        return picType_;
    }

    /**
     * Returned as the raw string that was set; it is not parsed here.
     */
    public String getResolution() {
        return resolution_;
    }

    public String getText() {
        return text_;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl_ = bannerUrl;
    }

    public void setResolution(String resolution) {
        this.resolution_ = resolution;
    }

    public void setText(String text) {
        this.text_ = text;
    }

    public void setIsWideAsScreen(int isWideAsScreen) {
        this.iswideasscreen_ = isWideAsScreen;
    }

    public void setPicType(int picType) {
        this.picType_ = picType;
    }

}
