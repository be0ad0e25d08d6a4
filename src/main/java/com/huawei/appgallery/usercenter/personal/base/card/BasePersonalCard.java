/*
 * Base for personal-center cards, extending BaseCard with empty dispatch and BI-report hooks for
 * subclasses to override.
 */
package com.huawei.appgallery.usercenter.personal.base.card;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;

/**
 * 个人中心基类实现.
 */
public class BasePersonalCard extends BaseCard {

    /**
     * Holds no state of its own; the context goes straight to BaseCard.
     */
    public BasePersonalCard(Context context) {
        super(context);
    }

    /**
     * 卡片分发.虚函数
     */
    protected void dispatch(){

    }

    /**
     * bi埋点上报.虚函数
     */
    protected void reportBI() {

    }
}
