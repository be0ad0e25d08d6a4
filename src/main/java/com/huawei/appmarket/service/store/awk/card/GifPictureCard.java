/*
 * Picture card variant that reports picture type gifPicture and loads its picture with the GIF
 * loader.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

import com.huawei.appmarket.service.store.awk.bean.SafeAppCardBean;
import com.tortetia.litegames.CardLayoutManager;
import com.tortetia.litegames.ImageLoaderHelper;

public class GifPictureCard extends OnePictureCard {
    @Override
    protected String getPictureType() {
        return "gifPicture";
    }

    @Override
    protected void bindCard(SafeAppCard root, SafeAppCardBean bean, CardLayoutManager layoutManager, Context context, int color) {
        // The parent bindCard already binds item data, loads a static image into the same
        // imageView, sizes it and sets the listener; the lines below repeat this with loadGif.
        super.bindCard(root, bean, layoutManager, context, color);
        bindItemData(bean, this);
        // 加载gif图片
        ImageLoaderHelper.loadGif(imageView, bean.getSearchBigCardUrl_(), "image_default_icon");
        // 调整图片的显示位置、大小
        adjustImageLayout(imageView, 21.0F);
        // 设置点击事件
        imageView.setOnClickListener(new ItemClickListener(this, bean, false));
    }
}
