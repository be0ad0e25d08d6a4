/*
 * One entry of the rating row; it adds nothing to the normal card data except a serial id.
 */
package com.huawei.appmarket.service.appdetail.detailratecard;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

/**
 * 详情页评分横向卡片中的一项。
 */
public class DetailRateHorizonCardItemBean extends NormalCardBean {
    private static final long serialVersionUID = 495131953051139689L;
}
