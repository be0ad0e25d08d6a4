/*
 * Wraps one row of search results: a keyword suggestion, an app entry or layout data, plus its
 * position and a selected flag. It only stores and returns what it is given.
 */
package com.huawei.appgallery.search.impl.bean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;

public class SearchResultItem {
    /**
     * Public although isSelected and setSelected exist, so other code can change it without the
     * setter.
     */
    public boolean selected;
    private KeywordInfo keywordInfo;// 关键词搜索项
    private AppInfoBean appInfo;

    private BaseDetailResponse.LayoutData layoutData;
    /**
     * Starts at 0, so getPosition reports 0 for an item whose position was never set.
     */
    private int position = 0;

    public KeywordInfo getKeywordInfo() {
        return keywordInfo;
    }

    public BaseDetailResponse.LayoutData getLayoutData() {
        return layoutData;
    }

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setKeywordInfo(KeywordInfo keywordInfo) {
        this.keywordInfo = keywordInfo;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLayoutData(BaseDetailResponse.LayoutData layoutData) {
        this.layoutData = layoutData;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
