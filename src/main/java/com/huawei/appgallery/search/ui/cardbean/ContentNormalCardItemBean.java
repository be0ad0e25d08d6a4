/*
 * Carries one child item of the composite card: the base card fields plus description lines and a
 * score held as text.
 */
package com.huawei.appgallery.search.ui.cardbean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

import java.util.List;

public class ContentNormalCardItemBean extends BaseDistCardBean {
    // 文档介绍信息列表
    private List<String> descLines_;

    // 评分
    private String score_;

    public List<String> getDescLines_() {
        return descLines_;
    }

    public String getScore_() {
        return score_;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * here.
     */
    public void setDescLines_(List<String> descLines_) {
        this.descLines_ = descLines_;
    }

    public void setScore_(String score_) {
        this.score_ = score_;
    }

}
