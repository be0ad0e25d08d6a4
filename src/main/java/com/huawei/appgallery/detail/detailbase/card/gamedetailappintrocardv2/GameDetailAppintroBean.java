/*
 * Card data holding the app introduction text; the intro card hides its section when this text is
 * null or empty.
 */
package com.huawei.appgallery.detail.detailbase.card.gamedetailappintrocardv2;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public class GameDetailAppintroBean extends BaseDistCardBean {
    private String appIntro_;

    public String getAppIntro_() {
        return appIntro_;
    }

    public void setAppIntro_(String appIntro_) {
        this.appIntro_ = appIntro_;
    }
}
