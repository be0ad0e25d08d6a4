/*
 * Big card with the description strip above three pictures in one row. findViews looks up the
 * three picture views, and initCard stores the context through super, binds the description, and
 * then binds the bean's first, second and third big-card URLs to the left, center and right
 * pictures by index. A tap on any picture opens the card with the anchor threePicture.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.widget.LineImageView;
import com.huawei.appmarket.service.store.awk.bean.SafeAppCardBean;
import com.huawei.appmarket.wisedist.LayoutResources;
import com.huawei.appmarket.wisedist.ViewIds;

/**
 * 三张图片卡片
 *
 */
public class ThreePictureCard extends AbstractBigCard {

    private LineImageView leftPictureView;
    private LineImageView centerPictureView;
    private LineImageView rightPictureView;

    @Override
    public String getCardTypeName() {
        // Becomes the click report suffix &anchor=threePicture and the label passed when opening
        // the app.
        return "threePicture";
    }

    @Override
    public int getLayoutId() {
        return LayoutResources.three_picture_card;
    }

    @Override
    public void findViews() {
        this.leftPictureView = rootView.findViewById(ViewIds.picture_first);
        this.centerPictureView = rootView.findViewById(ViewIds.picture_second);
        this.rightPictureView = rootView.findViewById(ViewIds.picture_third);
    }

    @Override
    public void initCard(final SafeAppCard card, final SafeAppCardBean bean, CardDataSource cardData, Context context, int cardPosition) {
        super.initCard(card, bean, cardData, context, cardPosition);
        // Runs after super.initCard because the description layout reads cardContext.
        bindActiveDescription(bean, this);
        // 图片视图数组
        LineImageView[] lineImageViews = {this.leftPictureView, this.centerPictureView, this.rightPictureView};
        // 图片url数组
        String[] urls = {bean.getSearchBigCardUrl_(), bean.getSearchBigCardSecUrl_(), bean.getSearchBigCardThdUrl_()};
        // With three views the row width is split into three equal widths with two gaps.
        bindImages(lineImageViews,urls, bean, this);
    }

}
