/*
 * Holds the customised row's images in list_, which the base card filters; when list_ is null the
 * whole card is dropped.
 */
package com.huawei.appmarket.service.store.awk.bean;


import java.util.List;

/**
 * 运营定制的横向大图卡片。
 */
public class HorizontalBigImgCustomedCardBean extends BaseHorizontalCardBean<HorizontalBigImgCustomedItemBean> {
    private static final long serialVersionUID = 824251176061690002L;

    protected List<HorizontalBigImgCustomedItemBean> list_;

    @Override
    protected List<HorizontalBigImgCustomedItemBean> getChildList() {
        return list_;
    }
}
