package com.huawei.appgallery.detail.detailbase.common.control;

import android.view.View;

/**
 * 详情页tab子卡片expand的监听器
 *
 * */
public interface ICardExpandObserver {
    /**
     *
     * tab子卡片expand通知
     *
     * @param view 展开的卡片
     */
    void onCardExpand(View view);
}
