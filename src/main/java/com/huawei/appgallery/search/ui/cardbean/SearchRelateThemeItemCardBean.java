/*
 * Card bean for a related-theme search result with banner URL, style type, title and subtitle;
 * filter drops it when the base bean filters it or the title is null or blank.
 */
package com.huawei.appgallery.search.ui.cardbean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class SearchRelateThemeItemCardBean extends BaseDistCardBean {
    private String bannerUrl_;
    private int styleType_;
    private String subTitle_;
    private String title_;

    @Override
    public boolean filter(int versionCode) {
        // The base check runs first. A blank title alone is enough to filter, for example "  ".
        return super.filter(versionCode) || StringUtils.isBlank(getTitle_());
    }

    public String getBannerUrl_() {
        return bannerUrl_;
    }

    public int getStyleType_() {
        return styleType_;
    }

    public String getSubTitle_() {
        return subTitle_;
    }

    public String getTitle_() {
        return title_;
    }

    public void setBannerUrl_(String bannerUrl) {
        bannerUrl_ = bannerUrl;
    }

    public void setStyleType_(int styleType) {
        styleType_ = styleType;
    }

    public void setSubTitle_(String subTitle_) {
        this.subTitle_ = subTitle_;
    }

    public void setTitle_(String title) {
        title_ = title;
    }
}
