/*
 * Horizontal card bean whose children are HorizontalSubstanceItemBeanV2 items held in list_ and
 * handed to BaseHorizontalCardBean through getChildList.
 */
package com.huawei.appmarket.service.store.awk.widget.carouse.carouselsubstance;

import com.huawei.appmarket.service.store.awk.bean.BaseHorizontalCardBean;

import java.util.List;

/**
 * 横向内容卡片（新版）：一行图文内容。
 */
public class HorizontalSubstanceCardBeanV2 extends BaseHorizontalCardBean<HorizontalSubstanceItemBeanV2> {
    private static final long serialVersionUID = 701947128286044363L;

    protected List<HorizontalSubstanceItemBeanV2> list_;

    /**
     * Returns the field itself, which is null until list_ is filled.
     */
    @Override
    protected List<HorizontalSubstanceItemBeanV2> getChildList() {
        return list_;
    }
}
