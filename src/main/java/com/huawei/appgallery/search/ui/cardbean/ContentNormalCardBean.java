/*
 * Holds the data for a composite search-result card: a content type number, a keyword string and a
 * list of child item beans, each set and read through plain accessors. getChildList hands the base
 * class the same list that setList_ stored, so it is null until that setter runs.
 */
package com.huawei.appgallery.search.ui.cardbean;

import java.util.List;

public class ContentNormalCardBean extends BaseCompositeCardBean<ContentNormalCardItemBean> {

    // 关键字类型
    private int contentType_;

    // 分类描述信息
    private String keyword_;

    // 列表
    private List<ContentNormalCardItemBean> list_;

    /**
     * Returns the stored list itself rather than a copy, so changes through either reference show
     * in both.
     */
    @Override
    public List<ContentNormalCardItemBean> getChildList() {
        return getList_();
    }

    public int getContentType_() {
        return contentType_;
    }

    public String getKeyword_() {
        return keyword_;
    }

    public List<ContentNormalCardItemBean> getList_() {
        return list_;
    }

    public void setContentType_(int contentType_) {
        this.contentType_ = contentType_;
    }

    public void setKeyword_(String keyword_) {
        this.keyword_ = keyword_;
    }

    public void setList_(List<ContentNormalCardItemBean> list_) {
        this.list_ = list_;
    }
}
