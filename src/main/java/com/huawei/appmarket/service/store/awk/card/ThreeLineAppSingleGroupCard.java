/*
 * Group cell of a horizontal card that stacks app rows vertically. setRootView also runs bindCard
 * to find the row container. setCardBean then clears the container and inflates one NormalCard per
 * app in the group bean, up to getMaxLines, binding each with the stored data source. bindData
 * stores the data source for rows built later and passes it to rows already built, so setCardBean
 * and bindData work in either order.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.service.store.awk.bean.BaseHorizontalCardBean;
import com.huawei.appmarket.service.store.awk.widget.horizon.DistHorizontalItemCard;
import com.tortetia.litegames.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 三行应用卡片中的一组：竖排至多 {@link #getMaxLines()} 行普通应用卡片
 */
public class ThreeLineAppSingleGroupCard extends DistHorizontalItemCard {
    private LinearLayout lineContainer;

    /**
     * Row cards of the current bean, in display order; rebuilt from scratch on each accepted
     * setCardBean.
     */
    private final List<NormalCard> lineCards = new ArrayList<>();

    private CardDataSource dataSource;

    public ThreeLineAppSingleGroupCard(Context context) {
        super(context);
    }

    @Override
    protected int getCardLayoutId() {
        return R.layout.three_line_app_group_card;
    }

    @Override
    public void setRootView(View rootView) {
        super.setRootView(rootView);
        // bindCard runs here so the container is found as soon as the root is set. bindCard does
        // not set the root itself, which keeps it from calling back into setRootView.
        bindCard(rootView);
    }

    @Override
    public BaseCard bindCard(View view) {
        lineContainer = (LinearLayout) view.findViewById(R.id.item_container);
        return this;
    }

    /**
     * Rebuilds the lines from the group: one normal card per app, {@link #getMaxLines()} at most.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (lineContainer == null || !(cardBean instanceof BaseHorizontalCardBean)) {
            return;
        }
        // Old rows are dropped before the null check, so a group without a list shows no rows.
        lineContainer.removeAllViews();
        lineCards.clear();
        List<NormalCardBean> apps = ((BaseHorizontalCardBean) cardBean).getList();
        if (apps == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // For example, 5 apps give 3 rows, 2 apps give 2 rows, and an empty list gives none.
        for (int i = 0; i < apps.size() && i < getMaxLines(); i++) {
            // Inflating with the container as parent but without attaching gives the row
            // LinearLayout params while leaving the addView call below as the only attach.
            View line = inflater.inflate(R.layout.normal_card_layout, lineContainer, false);
            NormalCard lineCard = new NormalCard(context);
            // NormalCard.bindCard also sets each row's width to the screen share from
            // getItemWidth, since the row already has layout params here.
            lineCard.bindCard(line);
            lineCard.setCardBean(apps.get(i));
            // Until bindData has run, dataSource is null and rows get none; a later bindData
            // supplies it.
            if (dataSource != null) {
                lineCard.bindData(dataSource);
            }
            lineCards.add(lineCard);
            lineContainer.addView(line);
        }
    }

    /**
     * 一组最多的行数
     */
    protected int getMaxLines() {
        return 3;
    }

    /**
     * Each line reports its own clicks; lines built later get the same data source.
     */
    @Override
    public void bindData(CardDataSource cardDataSource) {
        // The parent's bindData is not called, so only the rows receive the data source.
        this.dataSource = cardDataSource;
        for (NormalCard lineCard : lineCards) {
            lineCard.bindData(cardDataSource);
        }
    }
}
