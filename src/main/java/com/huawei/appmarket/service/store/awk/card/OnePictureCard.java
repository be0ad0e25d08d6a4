/*
 * Card that shows one clickable picture sized to the screen's content width. initViews must run
 * first so that imageView is set. bindCard then binds item data, loads the image, calls
 * adjustImageLayout with ratio 21.0 and attaches the click handler.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.ui.framework.widget.LineImageView;
import com.huawei.appmarket.service.store.awk.bean.SafeAppCardBean;
import com.huawei.appmarket.wisedist.R;
import com.tortetia.litegames.CardLayoutManager;
import com.tortetia.litegames.ColumnSystemHelper;
import com.tortetia.litegames.ImageLoaderHelper;
import com.tortetia.litegames.ScreenUiHelper;

public class OnePictureCard extends BaseSafeAppItem {
    LineImageView imageView;

    @Override
    protected String getPictureType() {
        return "onePicture";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.safe_app_one_picture_item;
    }

    @Override
    protected void initViews() {
        imageView = (LineImageView) itemView.findViewById(R.id.safe_app_picture);
    }

    /**
     * 调整图片位置
     */
    @Override
    protected void adjustImageLayout(View view, float ratio) {
        // Copies the view's current layout params so only margins and size change; the view must
        // already have layout params.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                view.getLayoutParams());
        int parentViewPH = ScreenUiHelper.getStartPadding(context);
        int parentViewPW = ScreenUiHelper.getEndPadding(context);
        // Width is screen width minus both side paddings, less one gutter unless there are 4
        // columns; e.g. a 1080 px screen, 48 px paddings and a 24 px gutter give 1080 - 96 - 24 =
        // 960.
        int containerW = ScreenUiHelper.getScreenWidth(context) - parentViewPH - parentViewPW;
        int columns = ColumnSystemHelper.getColumnCount(context);
        if (columns != 4) {
            int dimenW = ColumnSystemHelper.getGutterWidth(context);
            containerW = containerW - dimenW;
        }
        // The margins reuse the same paddings that were subtracted from the width, so the image
        // fits between them.
        layoutParams.leftMargin = parentViewPH;
        layoutParams.rightMargin = parentViewPW;
        setImageSize(layoutParams, ratio, containerW);
        view.setLayoutParams(layoutParams);
        view.requestLayout();
    }

    @Override
    protected void bindCard(SafeAppCard root, SafeAppCardBean bean,
                            CardLayoutManager layoutManager, Context context, int color) {
        super.bindCard(root, bean, layoutManager, context, color);
        bindItemData(bean, this);
        // 加载图片
        ImageLoaderHelper.loadImage(this.imageView, bean.getSearchBigCardUrl_(), "image_default_icon");
        // 调整图片的显示位置、大小
        adjustImageLayout(this.imageView, 21.0F);
        // 设置点击事件
        imageView.setOnClickListener(new ItemClickListener(this, bean, false));
    }

}
