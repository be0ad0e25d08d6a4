/*
 * Holds one search result entry: a keyword, layout data, an app bean, an int word type and a
 * last-item flag. Plain accessors set and read these with no checks.
 */
package com.huawei.appgallery.search.impl.bean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;

public class FillSearchResultInfo {
    /**
     * Word type values; setkeyWordtype accepts any int, and an unset field stays 0, matching
     * neither.
     */
    public static final int TYPE_WORD1=1;
    public static final int TYPE_WORD2=2;

    /**
     * Object fields are stored by reference as passed and stay null until set.
     */
    private KeywordInfo keywordInfo;
    private BaseDetailResponse.LayoutData layoutData;
    private AppInfoBean searchWordApp;
    private int keyWordtype;
    /**
     * Public, so callers can write it directly as well as through setLast; it defaults to false.
     */
    public boolean isLast;

    public KeywordInfo getKeywordInfo() {
        return keywordInfo;
    }

    public void setKeywordInfo(KeywordInfo keywordInfo) {
        this.keywordInfo = keywordInfo;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public int getkeyWordtype() {
        return keyWordtype;
    }

    public void setkeyWordtype(int keyWordtype) {
        this.keyWordtype = keyWordtype;
    }

    public AppInfoBean getSearchWordApp() {
        return searchWordApp;
    }

    public void setSearchWordApp(AppInfoBean searchWordApp) {
        this.searchWordApp = searchWordApp;
    }

    public BaseDetailResponse.LayoutData getLayoutData() {
        return layoutData;
    }

    public void setLayoutData(BaseDetailResponse.LayoutData layoutData) {
        this.layoutData = layoutData;
    }
}
