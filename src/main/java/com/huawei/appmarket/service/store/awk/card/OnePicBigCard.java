/*
 * Big card that shows one image. findViews binds the image view. initCard loads the bean's
 * big-card URL into it, sizes it from the screen width minus the default side spaces, and makes it
 * clickable. layoutView is an override point shared with subclasses.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.widget.LineImageView;
import com.huawei.appmarket.service.store.awk.bean.SafeAppCardBean;
import com.huawei.appmarket.support.imagecache.ImageUtils;
import com.huawei.appmarket.wisedist.R;

public class OnePicBigCard extends AbstractBigCard {

    /**
     * Package-private so that subclasses in this package can load content into the same view.
     */
    LineImageView imageView;

    @Override
    protected String getCardTypeName() {
        return "onePicture";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wisedist_bigcard_one_picture_item;
    }

    @Override
    protected void findViews() {
        imageView = (LineImageView) rootView.findViewById(R.id.image_view);
    }

    @Override
    protected void layoutView(View view, float roate) {
        // Copies the view's current params into new LinearLayout params, so only the margins and
        // height set below change.
        LinearLayout.LayoutParams itemLayout = new LinearLayout.LayoutParams(view.getLayoutParams());
        int paddingStart = ScreenUiHelper.getDefaultStartSpace(cardContext);
        int paddingEnd = ScreenUiHelper.getDefaultEndSpace(cardContext);
        int fullScreenWidth = ScreenUiHelper.getScreenWidth(cardContext) - paddingStart - paddingEnd;
        // With a 4-column layout the image uses the full padded width. Otherwise the content-type
        // margin is subtracted as well.
        int calcWidth = ColumnUtils.getColumnCount(cardContext) == 4
        ? fullScreenWidth : fullScreenWidth - ColumnUtils.getContentTypeMargin(cardContext);
        itemLayout.leftMargin = paddingStart;
        itemLayout.rightMargin = paddingEnd;

        // The height comes from the given ratio and the computed width. setLayoutParams and
        // requestLayout then apply it.
        setWeightedHeight(itemLayout, roate, calcWidth);
        view.setLayoutParams(itemLayout);

        view.requestLayout();
    }

    @Override
    protected void initCard(SafeAppCard safeAppCard, SafeAppCardBean safeAppCardBean, CardDataSource listener, Context
            context, int resId) {
        super.initCard(safeAppCard, safeAppCardBean, listener, context, resId);
        bindActiveDescription(safeAppCardBean, this);

        ImageUtils.asynLoadImage(imageView, safeAppCardBean.getSearchBigCardUrl_(),
                "image_default_icon");

        // Uses ratio 21 and runs after the image load has been started.
        layoutView(imageView, 21f);
        imageView.setOnClickListener(new CardClickListener(this, safeAppCardBean, false));
    }
}
