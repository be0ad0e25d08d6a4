/*
 * Holds one horizontal row of rating items. getChildList hands list_ itself to the base card
 * class, so a row without items yields null rather than an empty list.
 */
package com.huawei.appmarket.service.appdetail.detailratecard;

import com.huawei.appmarket.service.store.awk.bean.BaseHorizontalCardBean;

import java.util.List;

/**
 * 详情页评分横向卡片：一行评分项。
 */
public class DetailRateHorizonCardBean extends BaseHorizontalCardBean<DetailRateHorizonCardItemBean> {
    private static final long serialVersionUID = 725534943461528480L;

    protected List<DetailRateHorizonCardItemBean> list_;

    @Override
    protected List<DetailRateHorizonCardItemBean> getChildList() {
        return list_;
    }
}
