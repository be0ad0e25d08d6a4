/*
 * One big-image item of a horizontal row. It supplies its own layout, binds the image and title
 * views as soon as the root view is set, and loads the bean's icon address straight into the image
 * view instead of using the base icon handling.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.service.store.awk.widget.horizon.DistHorizontalItemCard;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.R;

/**
 * 横向大图子卡片：一张固定宽度的大图，下方一行标题
 */
public class BigHorizonHomeFixedItemCard extends DistHorizontalItemCard {
    public BigHorizonHomeFixedItemCard(Context context) {
        super(context);
    }

    @Override
    protected int getCardLayoutId() {
        return R.layout.horizontal_big_image_item_card;
    }

    @Override
    public void setRootView(View rootView) {
        super.setRootView(rootView);
        // Binds the image and title views right when the root is set, so they are ready before any
        // bean is shown.
        bindCard(rootView);
    }

    @Override
    public BaseCard bindCard(View view) {
        setIconView((ImageView) view.findViewById(R.id.icon));
        setNameView((TextView) view.findViewById(R.id.text));
        return this;
    }

    /**
     * The picture fills the whole image view, so it is loaded without an app-icon placeholder.
     */
    @Override
    protected void updateIcon() {
        CardBean bean = getCardBean();
        // Skips loading when no image view was bound or no bean has been set yet.
        if (iconView != null && bean != null) {
            ImageUtils2.loadImage(iconView, bean.getIcon_());
        }
    }
}
