/*
 * Carries the server's answer to the auto-complete call: suggested apps as AppInfoBean, layout
 * data holding card beans, and two keyword lists of KeywordInfo. No field has a starting value, so
 * each getter returns null until its setter runs, and readers must handle a missing list.
 */
package com.huawei.appgallery.search.impl.bean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

/**
 * 自动补齐搜索结果
 *
 */
public class AutoCompleteResBean extends BaseResponseBean {
    private List<AppInfoBean> appList_;

    private List<BaseDetailResponse.LayoutData<CardBean>> layoutData_;


    private List<KeywordInfo> rtnKeywords_;

    private List<KeywordInfo> rtnKeywordseris2_;

    public List<AppInfoBean> getAppList_() {
        return appList_;
    }

    public List<BaseDetailResponse.LayoutData<CardBean>> getLayoutData_() {
        return layoutData_;
    }

    public List<KeywordInfo> getRtnKeywords_() {
        return rtnKeywords_;
    }

    /**
     * Unlike the other three pairs, these accessor names drop the trailing underscore that
     * rtnKeywordseris2_ keeps.
     */
    public List<KeywordInfo> getRtnKeywordseris2() {
        return rtnKeywordseris2_;
    }

    public void setAppList_(List<AppInfoBean> appList_) {
        this.appList_ = appList_;
    }

    public void setLayoutData_(List<BaseDetailResponse.LayoutData<CardBean>> layoutData_) {
        this.layoutData_ = layoutData_;
    }

    public void setRtnKeywords_(List<KeywordInfo> rtnKeywords_) {
        this.rtnKeywords_ = rtnKeywords_;
    }

    public void setRtnKeywordseris2(List<KeywordInfo> rtnKeywordseris2_) {
        this.rtnKeywordseris2_ = rtnKeywordseris2_;
    }
}
