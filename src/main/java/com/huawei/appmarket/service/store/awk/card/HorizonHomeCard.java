/*
 * Adds nothing to the horizontal distribution card; the row's behaviour, including how item cards
 * are created, lives entirely in that base class.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.service.store.awk.widget.horizon.DistHorizontalCard;

/**
 * 首页横向卡片：标题、“更多”与一行横滑的应用，行内子卡片按卡片名从卡片工厂注册表创建
 */
public class HorizonHomeCard extends DistHorizontalCard<BaseCardBean> {
    public HorizonHomeCard(Context context) {
        super(context);
    }
}
