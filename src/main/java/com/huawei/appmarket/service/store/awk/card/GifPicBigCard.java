package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.service.store.awk.bean.SafeAppCardBean;
import com.huawei.appmarket.support.imagecache.ImageUtils;

public class GifPicBigCard extends OnePicBigCard {

    @Override
    protected String getExposureAnchor() {
        return "gifPicture";
    }

    @Override
    protected void setData(SafeAppCard safeAppCard, SafeAppCardBean safeAppCardBean, CardDataSource listener, Context
            context, int resId) {
        super.setData(safeAppCard, safeAppCardBean, listener, context, resId);
        setDesViewData(safeAppCardBean, this);

        // The parent's setData has already started a static image load into imageView. This GIF
        // load is started afterwards on the same view with the same URL.
        ImageUtils.asynLoadGif(imageView, safeAppCardBean.getSearchBigCardUrl_(),
                "image_default_icon");

        // The same 21f ratio as the parent is applied again after the GIF load starts.
        resize(imageView, 21f);
        imageView.setOnClickListener(new DetailSingleClickListener(this, safeAppCardBean, false));
    }
}
