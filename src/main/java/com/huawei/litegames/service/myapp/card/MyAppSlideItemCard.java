package com.huawei.litegames.service.myapp.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardEnabledState;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.service.store.awk.card.HorizontalAppSmallItemCard;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ClickPlayCardHelper;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ToastManager;

/**
 * Small item in the slide card. Games that are not adapted are dimmed, and tapping them shows the
 * age-restriction toast instead of opening them.
 */
public class MyAppSlideItemCard extends HorizontalAppSmallItemCard {
    public MyAppSlideItemCard(Context context) {
        super(context);
    }

    @Override
    public void updateFastAppIcon() {
        if (this.fastAppIconView == null) {
            return;
        }
        if (this.cardBean instanceof BaseDistCardBean) {
            BaseDistCardBean distCardBean = (BaseDistCardBean) this.cardBean;
            // The badge shows only when cards are enabled and the ctype is 3. Every other path
            // falls through and hides it.
            if (CardEnabledState.getInstance().isEnabled() && distCardBean.getCtype_() == 3) {
                this.fastAppIconView.setVisibility(View.VISIBLE);
                // With no badge icon name, the bundled flag drawable is used.
                if (TextUtils.isEmpty(distCardBean.getFastAppIcon_())) {
                    this.fastAppIconView.setImageResource(R.drawable.petal_fast_game_flag);
                    return;
                } else {
                    ImageUtils2.loadImageWithIconName(this.fastAppIconView, distCardBean.getFastAppIcon_(), "iconflag");
                    return;
                }
            }
        }
        this.fastAppIconView.setVisibility(View.GONE);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        String log;
        super.setCardBean(cardBean);
        // Alpha is set on every bind in both directions, so a reused icon never keeps the dimmed
        // state of an earlier item.
        if (!(cardBean instanceof BaseDistCardBean)) {
            log = "data is not instance of BaseDistCardBean";
        } else if (this.iconView != null) {
            // Dim the icon of games that are not adapted.
            ImageView imageView;
            float alpha;
            // Any nonzero non-adapt type counts as not adapted.
            if (((BaseDistCardBean) cardBean).getNonAdaptType_() != 0) {
                imageView = this.iconView;
                alpha = 0.4f;
            } else {
                imageView = this.iconView;
                alpha = 1.0f;
            }
            imageView.setAlpha(alpha);
            return;
        } else {
            log = "appicon is null";
        }
        AppLogger2.logWarning("MyAppSlideItemCard", log);
    }

    @Override
    public void bindData(CardDataSource cardDataSource) {
        // One listener is shared by the icon and the whole item, so both targets behave the same.
        ThrottledClickListener onClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // The data is read at click time, so a bean set after binding is the one used.
                CardBean data = MyAppSlideItemCard.this.getCardBean();
                if (!(data instanceof BaseDistCardBean)) {
                    AppLogger2.logWarning("MyAppSlideItemCard", "data is not instance of BaseDistCardBean");
                    return;
                }
                BaseDistCardBean cardBean = (BaseDistCardBean) data;
                if (cardBean.getNonAdaptType_() != 0) {
                    ToastManager.makeText(MyAppSlideItemCard.this.context, MyAppSlideItemCard.this.context.getString(R.string.minigame_age_restriction), 1).show();
                } else {
                    ClickPlayCardHelper.openCard(MyAppSlideItemCard.this.context, cardBean);
                }
            }
        };
        ImageView imageView = getIconView();
        if (imageView != null) {
            imageView.setOnClickListener(onClickListener);
        }
        View contentView = createView();
        if (contentView != null) {
            contentView.setOnClickListener(onClickListener);
        }
    }
}
