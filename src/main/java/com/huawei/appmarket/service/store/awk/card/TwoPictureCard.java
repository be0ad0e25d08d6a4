/*
 * Big card with the description strip above two pictures. findViews looks up the left and right
 * pictures in the inflated layout. initCard stores the context through super, binds the
 * description, and then binds the bean's first and second big-card URLs to the left and right
 * pictures by index. A tap opens the card with the anchor twoPicture.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.widget.LineImageView;
import com.huawei.appmarket.service.store.awk.bean.SafeAppCardBean;
import com.huawei.appmarket.wisedist.LayoutResources;
import com.huawei.appmarket.wisedist.ViewIds;

/**
 * 两张图片卡片
 *
 */
public class TwoPictureCard extends AbstractBigCard {
    private LineImageView leftPictureView;
    private LineImageView rightPictureView;

    @Override
    public String getCardTypeName() {
        // Becomes the click report suffix &anchor=twoPicture and the label passed when opening the
        // app.
        return "twoPicture";
    }

    @Override
    public int getLayoutId() {
        return LayoutResources.two_picture_card;
    }

    @Override
    public void findViews() {
        this.leftPictureView = rootView.findViewById(ViewIds.picture_first);
        this.rightPictureView = rootView.findViewById(ViewIds.picture_second);
    }

    @Override
    public void initCard(final SafeAppCard card, final SafeAppCardBean bean, CardDataSource cardData, Context context, int cardPosition) {
        super.initCard(card, bean, cardData, context, cardPosition);
        // Must follow super.initCard, which sets the context this call needs.
        bindActiveDescription(bean, this);
        // 图片视图数组
        LineImageView[] lineImageViews = {this.leftPictureView, this.rightPictureView};
        // 图片url数组
        String[] urls = {bean.getSearchBigCardUrl_(), bean.getSearchBigCardSecUrl_()};
        // Two views take the first and last margin branches, with one gap between them.
        bindImages(lineImageViews, urls, bean, this);
    }
}
