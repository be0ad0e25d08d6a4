/*
 * Card data for the report entry on a detail page, holding a title and an app id. Its filter
 * answers true for a missing title before the parent's own check runs.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailreport;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public class DetailReportBean extends BaseDistCardBean {

    private static final long serialVersionUID = 8039956464465130492L;
    private String title_;
    private String appid_;

    public String getTitle_() {
        return title_;
    }

    public void setTitle_(String title_) {
        this.title_ = title_;
    }

    @Override
    public String getAppid_() {
        return appid_;
    }

    @Override
    public void setAppid_(String appid_) {
        this.appid_ = appid_;
    }

    @Override
    public boolean filter(int freeInstall) {
        // TextUtils.isEmpty treats null and "" alike, so either one returns true without calling
        // super.filter.
        if (TextUtils.isEmpty(getTitle_())) {
            return true;
        }
        return super.filter(freeInstall);
    }
}
