/*
 * Card bean holding rating summary entries in list_, which starts as an empty ArrayList; getList
 * returns that live list rather than a copy.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 评论打分列表信息
 */
public class DetailCommentSummaryCardBean extends BaseDistCardBean {
    private static final long serialVersionUID = 1105970130766757063L;
    private List<DetailCommentSummaryInfoCardBean> list_ = new ArrayList<DetailCommentSummaryInfoCardBean>();

    public List<DetailCommentSummaryInfoCardBean> getList() {
        return list_;
    }
}
