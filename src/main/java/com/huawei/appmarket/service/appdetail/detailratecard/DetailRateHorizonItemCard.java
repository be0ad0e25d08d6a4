/*
 * Item view of the rating row; it reuses the small horizontal app item card as it is and only
 * passes the context through.
 */
package com.huawei.appmarket.service.appdetail.detailratecard;

import android.content.Context;

import com.huawei.appmarket.service.store.awk.card.HorizontalAppSmallItemCard;

/**
 * 详情页评分横向卡片中的一项：图标与名称。
 */
public class DetailRateHorizonItemCard extends HorizontalAppSmallItemCard {
    public DetailRateHorizonItemCard(Context context) {
        super(context);
    }
}
