package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.service.store.awk.bean.SafeAppCardBean;
import com.huawei.appmarket.support.imagecache.ImageUtils;

public class GifPicBigCard extends OnePicBigCard {

    @Override
    protected String getCardTypeName() {
        return "gifPicture";
    }

    @Override
    protected void initCard(SafeAppCard safeAppCard, SafeAppCardBean safeAppCardBean, CardDataSource listener, Context
            context, int resId) {
        super.initCard(safeAppCard, safeAppCardBean, listener, context, resId);
        bindActiveDescription(safeAppCardBean, this);

        // The parent's initCard has already started a static image load into imageView. This GIF
        // load is started afterwards on the same view with the same URL.
        ImageUtils.asynLoadGif(imageView, safeAppCardBean.getSearchBigCardUrl_(),
                "image_default_icon");

        // The same 21f ratio as the parent is applied again after the GIF load starts.
        layoutView(imageView, 21f);
        imageView.setOnClickListener(new CardClickListener(this, safeAppCardBean, false));
    }
}
