/*
 * Shows a GiftClaimCardBean's gifts as stacked rows, each a MoreGiftClaimItemCard inflated into a
 * container and reporting its claims back to this card as host. bindCard chooses the container,
 * and setParentNode and bindData store the refresh node and event listener that rows are given
 * when they are built, so both must be set before setCardBean to reach the rows. Each setCardBean
 * drops the old rows and builds new ones. The claim callbacks then act on the current rows only.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.welfarecenter.business.card.MoreGiftClaimItemCard;
import com.huawei.appgallery.welfarecenter.business.card.WelfareCenterExposureCard;
import com.huawei.appgallery.welfarecenter.business.cardbean.GiftClaimCardBean;
import com.huawei.appgallery.welfarecenter.business.cardbean.GiftClaimCardItemBean;
import com.huawei.appgallery.welfarecenter.business.node.WelfareCenterRefreshNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包领取卡片 - 更多好礼列表: one game's gifts, one row each with its claim button. While one
 * gift is being claimed the other buttons are off; when the claim ends every row is redrawn.
 */
public class MoreGiftClaimCard extends WelfareCenterExposureCard implements GiftClaimHost {
    /**
     * Context used both to inflate each row and to construct its item card.
     */
    private final Context cardContext;

    private final PageUriListener pageTracker;

    /**
     * Rows from the most recent layoutItems, in gift order; the claim callbacks iterate this list,
     * so it must match what the container shows.
     */
    private final List<MoreGiftClaimItemCard> itemCards = new ArrayList<>();

    /**
     * Stays null until bindCard gets a ViewGroup root or setItemContainer is called; while null,
     * layoutItems builds nothing.
     */
    private ViewGroup itemContainer;

    private CardDataSource cardEventListener;

    /**
     * Read only when rows are built, so changing it later does not reach rows that already exist.
     */
    private WelfareCenterRefreshNode refreshNode;

    public MoreGiftClaimCard(Context context, PageUriListener pageTracker) {
        super(context);
        this.cardContext = context;
        this.pageTracker = pageTracker;
    }

    /**
     * The node that shows this card; its rows reload through it.
     */
    public void setParentNode(WelfareCenterRefreshNode refreshNode) {
        this.refreshNode = refreshNode;
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        // A root that is not a ViewGroup leaves the container unset, and no rows appear unless
        // setItemContainer supplies one.
        if (view instanceof ViewGroup) {
            itemContainer = (ViewGroup) view;
        }
        return this;
    }

    /**
     * Puts the gift rows into the given group instead of the card's root view.
     */
    protected void setItemContainer(ViewGroup container) {
        itemContainer = container;
    }

    @Override
    public void bindData(CardDataSource listener) {
        cardEventListener = listener;
    }

    /**
     * Each bind rebuilds the rows from the bean's gift list.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (!(cardBean instanceof GiftClaimCardBean)) {
            return;
        }
        // The page uri is reported for every GiftClaimCardBean, even one whose rows cannot be
        // built.
        pageTracker.onPageUri(cardBean.getPageUri());
        layoutItems((GiftClaimCardBean) cardBean);
    }

    private void layoutItems(GiftClaimCardBean cardBean) {
        if (itemContainer == null) {
            return;
        }
        // Views and itemCards are cleared together, so rows from an earlier bean get no further
        // claim callbacks.
        itemContainer.removeAllViews();
        itemCards.clear();
        List<GiftClaimCardItemBean> gifts = cardBean.getGiftList();
        // A null gift list leaves the container empty and itemCards empty.
        if (gifts == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(cardContext);
        for (int i = 0; i < gifts.size(); i++) {
            GiftClaimCardItemBean gift = gifts.get(i);
            gift.setLayoutID(cardBean.getLayoutID());
            // Inflated with attachToRoot false so the row gets the container's layout params, then
            // added explicitly below.
            View view = inflater.inflate(R.layout.hiapp_more_welfare_gift_claim_item, itemContainer, false);
            MoreGiftClaimItemCard card = new MoreGiftClaimItemCard(cardContext);
            card.bindCard(view);
            card.setActionListener(this);
            card.setRefreshNode(refreshNode);
            card.setCardEventListener(cardEventListener);
            card.setCardBean(gift);
            // The last row has no divider under it.
            card.setDividerVisible(i < gifts.size() - 1);
            itemContainer.addView(view);
            itemCards.add(card);
        }
    }

    @Override
    public void onClaimStarted() {
        // Every row's button is disabled, including the row whose claim started.
        for (MoreGiftClaimItemCard card : itemCards) {
            card.disableClaimButton();
        }
    }

    @Override
    public void onClaimFinished() {
        for (MoreGiftClaimItemCard card : itemCards) {
            // Every row is refreshed, so each button's state is decided again by its own item
            // card.
            card.refreshClaimButton();
        }
    }
}
