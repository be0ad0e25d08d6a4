/*
 * Shows one recently played game as a small grid item in a horizontal row. The bean's non-adapt
 * type drives both the icon and the tap. A nonzero value dims the icon when the bean is set, and a
 * tap then shows the age-restriction message instead of opening the game. A zero value gives a
 * full-opacity icon, and a tap opens the game through ClickPlayCardHelper. The fast-game flag
 * follows the global CardEnabledState.
 */
package com.huawei.litegames.service.recentrecord.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardEnabledState;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.service.store.awk.card.HorizontalAppSmallItemCard;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tortetia.litegames.R;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ClickPlayCardHelper;
import com.tortetia.litegames.ToastManager;

public class GameRecordGridItemCard extends HorizontalAppSmallItemCard {

    public GameRecordGridItemCard(Context context) {
        super(context);
    }

    @Override
    public void updateFastAppIcon() {
        if (fastAppIconView == null) {
            return;
        }
        // When cards are globally disabled the flag is hidden; otherwise it is shown with the
        // fast-game drawable.
        if (!CardEnabledState.getInstance().isEnabled()) {
            fastAppIconView.setVisibility(View.GONE);
        } else {
            fastAppIconView.setVisibility(View.VISIBLE);
            fastAppIconView.setImageResource(R.drawable.petal_fast_game_flag);
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        String warning;
        // Each success path returns early, so the warning below is logged only for a bean of
        // another type or a missing icon view.
        if (!(cardBean instanceof BaseDistCardBean)) {
            warning = "data is not instance of BaseDistCardBean";
        } else if (this.iconView == null) {
            warning = "appicon is null";
        } else {
            BaseDistCardBean baseDistCardBean = (BaseDistCardBean) cardBean;
            // For example, a non-adapt type of 1 gives 0.4 alpha and a type of 0 restores full
            // alpha, which resets a reused card that gets a new bean.
            if (baseDistCardBean.getNonAdaptType_() != 0) {
                this.iconView.setAlpha(0.4f);
                return;
            } else {
                this.iconView.setAlpha(1.0f);
                return;
            }
        }

        AppLogger2.logWarning("ImgGridItemCard", warning);
    }

    @Override
    public void bindData(CardDataSource cardEventListener) {
        ThrottledClickListener throttledClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // The bean is read at tap time, not at bind time, so a card rebound to a new bean
                // opens the new game.
                CardBean cardBean = GameRecordGridItemCard.this.getCardBean();
                if (!(cardBean instanceof BaseDistCardBean)) {
                    AppLogger2.logWarning("ImgGridItemCard", "data is not instance of BaseDistCardBean");
                    return;
                }
                BaseDistCardBean baseDistCardBean = (BaseDistCardBean) cardBean;
                if (baseDistCardBean.getNonAdaptType_() != 0) {
                    ToastManager.makeText(GameRecordGridItemCard.this.context, GameRecordGridItemCard.this.context.getString(R.string.minigame_age_restriction), 1).show();
                } else {
                    ClickPlayCardHelper.openCard(GameRecordGridItemCard.this.context, baseDistCardBean);
                }

            }
        };

        // One throttled listener serves both the icon and the container, so taps on either share
        // its throttling and behavior.
        ImageView appiconImageView = getIconView();
        if (appiconImageView != null) {
            appiconImageView.setOnClickListener(throttledClickListener);
        }
        View containerView = createView();
        if (containerView != null) {
            containerView.setOnClickListener(throttledClickListener);
        }
    }

    @Override
    public boolean isExposureEnabled() {
        return true;
    }
}
