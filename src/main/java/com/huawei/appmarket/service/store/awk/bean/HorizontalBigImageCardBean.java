/*
 * Stores the row's images in list_; the base card filters them and drops the whole card when list_
 * is null.
 */
package com.huawei.appmarket.service.store.awk.bean;


import java.util.List;

/**
 * 横向大图卡片：一行大图，每张图对应一个应用或活动。
 */
public class HorizontalBigImageCardBean extends BaseHorizontalCardBean<HorizontalBigImageItemBean> {
    private static final long serialVersionUID = 376120390880048229L;

    protected List<HorizontalBigImageItemBean> list_;

    @Override
    protected List<HorizontalBigImageItemBean> getChildList() {
        return list_;
    }
}
