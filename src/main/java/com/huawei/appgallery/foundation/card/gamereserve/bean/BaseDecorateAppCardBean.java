/*
 * Carries a decorated app card's detail id, name, quotes, subtitle and style type on top of the
 * fields it inherits from NormalCardBean. Each field has a plain getter and setter with no checks,
 * so null or empty strings are stored and returned unchanged.
 */
package com.huawei.appgallery.foundation.card.gamereserve.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

public class BaseDecorateAppCardBean extends NormalCardBean {
    public static final int GIFT_TYPE = 7;

    private static final long serialVersionUID = 4648100284224582286L;
    private String decorateDetailId_;
    private String decorateName_;
    private String decorateQuotes_;
    private String decorateSubTitle_;
    /**
     * Stays 0 until setStyleType is called.
     */
    private int styleType_;

    public void setStyleType(int styleType) {
        this.styleType_ = styleType;
    }

    public String getDecorateDetailId() {
        return decorateDetailId_;
    }

    public String getDecorateName() {
        return decorateName_;
    }

    public String getDecorateQuotes() {
        return decorateQuotes_;
    }

    public String getDecorateSubTitle() {
        return decorateSubTitle_;
    }

    public int getStyleType() {
        return styleType_;
    }

    /**
     * Delegates to NormalCardBean, so the five fields declared here play no part in equality: two
     * beans that differ only in decorate text or style type compare by the parent's rule alone.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public void setDecorateDetailId(String decorateDetailId) {
        this.decorateDetailId_ = decorateDetailId;
    }

    /**
     * Also delegates to the parent, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void setDecorateName(String decorateName) {
        this.decorateName_ = decorateName;
    }

    public void setDecorateQuotes(String decorateQuotes) {
        this.decorateQuotes_ = decorateQuotes;
    }

    public void setDecorateSubTitle(String decorateSubTitle) {
        this.decorateSubTitle_ = decorateSubTitle;
    }
}
