/*
 * Keeps content items in list_; each item's own filter, which checks its content type, decides
 * whether the base card removes it.
 */
package com.huawei.appmarket.service.store.awk.bean;


import java.util.List;

/**
 * 横向内容卡片：一行图文内容。
 */
public class HorizontalSubstanceCardBean extends BaseHorizontalCardBean<SubstanceListCardBean> {
    private static final long serialVersionUID = 310954824172768907L;

    protected List<SubstanceListCardBean> list_;

    @Override
    protected List<SubstanceListCardBean> getChildList() {
        return list_;
    }
}
