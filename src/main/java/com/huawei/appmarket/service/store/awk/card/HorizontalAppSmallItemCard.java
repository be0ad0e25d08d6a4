/*
 * Small app item of a horizontal row: it supplies its layout, binds the container, icon, name and
 * fast-app badge views as soon as the root view is set, and after each bean sets whether the
 * container takes clicks. Subclasses can swap the layout, add views after calling super.bindCard,
 * or override isClickPlayCard.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.service.store.awk.widget.horizon.DistHorizontalItemCard;
import com.tortetia.litegames.R;

/**
 * 横向卡片中的小应用项：图标、名称与快游戏角标
 */
public class HorizontalAppSmallItemCard extends DistHorizontalItemCard {
    /**
     * 整个子项的容器
     */
    protected View itemContainer;

    public HorizontalAppSmallItemCard(Context context) {
        super(context);
    }

    @Override
    protected int getCardLayoutId() {
        return R.layout.horizontal_app_small_item_card;
    }

    @Override
    public void setRootView(View rootView) {
        super.setRootView(rootView);
        // Binding here means the views are found from the root before any bean arrives; a
        // subclass's bindCard override runs here too, since the call dispatches virtually.
        bindCard(rootView);
    }

    @Override
    public BaseCard bindCard(View view) {
        this.itemContainer = view.findViewById(R.id.item_container);
        setIconView((ImageView) view.findViewById(R.id.appicon));
        setNameView((TextView) view.findViewById(R.id.item_title));
        setFastAppIconView((ImageView) view.findViewById(R.id.fast_app_icon));
        return this;
    }

    /**
     * The base binds the name, icon and badge; a click-to-play item also makes its whole container
     * take the click.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (itemContainer != null) {
            // Runs after the base binding so the flag follows the current bean; with the default
            // false the container itself takes no clicks.
            itemContainer.setClickable(isClickPlayCard());
        }
    }

    /**
     * 是否为点玩子卡片（点击即打开游戏）
     */
    protected boolean isClickPlayCard() {
        return false;
    }
}
