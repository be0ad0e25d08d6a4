/*
 * Maps HorizontalItemCard's phone and pad layout hooks onto two layout ids supplied by subclasses.
 * getCardLayoutId serves phones, and getLargeCardLayoutId serves pads, falling back to the phone
 * layout.
 */
package com.huawei.appmarket.service.store.awk.widget.horizon;

import android.content.Context;

import com.huawei.appgallery.horizontalcard.api.card.HorizontalItemCard;

/**
 * 分发横向卡片的子卡片：布局由子类给出，大屏可换用大布局
 */
public abstract class DistHorizontalItemCard extends HorizontalItemCard {
    public DistHorizontalItemCard(Context context) {
        super(context);
    }

    /**
     * 子卡片布局
     */
    protected abstract int getCardLayoutId();

    /**
     * 大屏上的子卡片布局，默认与 {@link #getCardLayoutId()} 相同
     */
    protected int getLargeCardLayoutId() {
        return getCardLayoutId();
    }

    @Override
    public int getPhoneLayoutType() {
        // The phone layout type is the layout resource id itself.
        return getCardLayoutId();
    }

    @Override
    public int getPadLayoutType() {
        // Pads use the large id, which equals the phone id unless a subclass overrides
        // getLargeCardLayoutId.
        return getLargeCardLayoutId();
    }
}
