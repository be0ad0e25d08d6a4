/*
 * Data bean for one entrance item in a grid card. It holds string fields for titles, content,
 * icons, font color and ad tag info, each with a getter and setter that store and return the value
 * unchanged. The ad tag accessors override the parent's, so reads and writes made through the
 * parent type use this class's own field.
 */
package com.huawei.appgallery.usercenter.personal.base.bean;

import com.huawei.appgallery.foundation.ui.framework.filter.BaseEventCardBean;

public class ClientEntranceInfo extends BaseEventCardBean {
    private String title_;
    private String subTitle_;
    private String content_;
    private String bloodIcon_;
    private String appIcon_;
    private String horizonalIcon_;
    /**
     * Kept as a raw string; no parsing or validation happens in this bean.
     */
    private String fontColor_;
    /**
     * Backing field for the overridden ad tag accessors below.
     */
    private String adTagInfo_;

    @Override
    public String getAdTagInfo_() {
        return adTagInfo_;
    }

    @Override
    public void setAdTagInfo_(String adTagInfo_) {
        this.adTagInfo_ = adTagInfo_;
    }

    public String getTitle_() {
        return title_;
    }

    public void setTitle_(String title_) {
        this.title_ = title_;
    }

    public String getSubTitle_() {
        return subTitle_;
    }

    public void setSubTitle_(String subTitle_) {
        this.subTitle_ = subTitle_;
    }

    public String getContent_() {
        return content_;
    }

    public void setContent_(String content_) {
        this.content_ = content_;
    }

    public String getBloodIcon_() {
        return bloodIcon_;
    }

    public void setBloodIcon_(String bloodIcon_) {
        this.bloodIcon_ = bloodIcon_;
    }

    public String getAppIcon_() {
        return appIcon_;
    }

    public void setAppIcon_(String appIcon_) {
        this.appIcon_ = appIcon_;
    }

    public String getHorizonalIcon_() {
        return horizonalIcon_;
    }

    public void setHorizonalIcon_(String horizonalIcon_) {
        this.horizonalIcon_ = horizonalIcon_;
    }

    public String getFontColor_() {
        return fontColor_;
    }

    public void setFontColor_(String fontColor_) {
        this.fontColor_ = fontColor_;
    }
}
