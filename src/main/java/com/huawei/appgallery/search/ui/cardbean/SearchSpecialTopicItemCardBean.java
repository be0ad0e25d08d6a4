/*
 * Composite special-topic card that holds a subtitle, content text and a list of
 * SearchSpecialTopicItemBean children.
 */
package com.huawei.appgallery.search.ui.cardbean;

import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.List;

public class SearchSpecialTopicItemCardBean extends BaseCompositeCardBean {
    private String subTitle_;
    private String content_;
    private List<SearchSpecialTopicItemBean> list_;

    @Override
    public boolean filter(int versionCode) {
        // A blank subtitle or blank content filters the card before the base class checks run.
        if (StringUtils.isBlank(getSubTitle_()) || StringUtils.isBlank(getContent_())) {
            return true;
        }
        return super.filter(versionCode);
    }

    /**
     * 获取Child列表.
     *
     * @return Child列表
     */
    @Override
    public List<SearchSpecialTopicItemBean> getChildList() {
        // Returns the same list object as getList_, not a copy, so edits made through either are
        // shared.
        return getList_();
    }

    public String getContent_() {
        return content_;
    }

    public List<SearchSpecialTopicItemBean> getList_() {
        return list_;
    }

    public String getSubTitle_() {
        return subTitle_;
    }

    public void setContent_(String content) {
        content_ = content;
    }

    public void setList_(List<SearchSpecialTopicItemBean> list) {
        list_ = list;
    }

    public void setSubTitle_(String subTitle_) {
        this.subTitle_ = subTitle_;
    }
}
