package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;

/**
 * The card at the top of a secondary list page: the page's head image, its description and the
 * page's style, taken from the page's detail response.
 */
public class TopImageCardBean extends NormalCardBean {
    private static final long serialVersionUID = 8823761035916380417L;

    private DetailResponse.HeadIcon headIcon_;

    private String description_;

    private int style_;

    public DetailResponse.HeadIcon getHeadIcon_() {
        return headIcon_;
    }

    public void setHeadIcon_(DetailResponse.HeadIcon headIcon) {
        this.headIcon_ = headIcon;
    }

    public String getDescription_() {
        return description_;
    }

    public void setDescription_(String description) {
        this.description_ = description;
    }

    public int getStyle_() {
        return style_;
    }

    public void setStyle_(int style) {
        this.style_ = style;
    }
}
