/*
 * Builds points-style nodes from a shared card shell: subclasses set the body's padding and
 * margin, choose whether the two header views show, and supply the card. createChildNode runs
 * these steps in order. It inflates the shell, sets header visibility from isHideHeadView and
 * isHideHeadMoreView, and applies subclass padding and then margin to the body. Last, it asks
 * getPointsCard for a card and, only if one comes back, registers it, binds it to the shell and
 * adds the shell to the parent. onCreate adds a certificate-chain request after the parent's
 * setup.
 */
package com.huawei.appgallery.welfarecenter.business.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.tortetia.litegames.HuksCertificateUtil;
import com.tortetia.litegames.WelfareIds;
import com.tortetia.litegames.WelfareLayouts;

public abstract class BasePointsNode extends WelfareCenterRefreshNode {

    /**
     * Root of the inflated shell, set by createChildNode and handed to the card in bindCard.
     */
    private ViewGroup cardLayout;

    public BasePointsNode(Context context) {
        super(context);
    }

    protected abstract void setCardBodyLayoutMargin(ViewGroup viewGroup);

    protected abstract void setCardBodyLayoutPadding(ViewGroup viewGroup);

    protected boolean isHideHeadView() {
        return false;
    }

    protected boolean isHideHeadMoreView() {
        return false;
    }

    @Override
    public boolean setData(CardChunk cardChunk, ViewGroup viewGroup) {
        return super.setData(cardChunk, viewGroup);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup viewGroup) {
        LayoutInflater from = LayoutInflater.from(this.context);
        int i = WelfareLayouts.POINTS_CARD;
        // Inflated with attachToRoot false, so the shell joins the parent only through the
        // explicit addView below, and only when a card exists.
        View view = from.inflate(i, parent, false);
        if (view instanceof ViewGroup) {
            this.cardLayout = (ViewGroup) view;
        }
        // The body container must be a LinearLayout, or this cast throws.
        LinearLayout linearLayout =
                (LinearLayout) this.cardLayout.findViewById(WelfareIds.CARD_BODY);
        this.cardLayout.findViewById(WelfareIds.HEAD_MORE_VIEW).setVisibility(
                isHideHeadMoreView() ? View.GONE : View.VISIBLE);
        this.cardLayout.findViewById(WelfareIds.HEAD_VIEW).setVisibility(
                isHideHeadView() ? View.GONE : View.VISIBLE);
        setCardBodyLayoutPadding(linearLayout);
        setCardBodyLayoutMargin(linearLayout);
        BaseCard card = getPointsCard();
        // When the subclass returns null, the shell is never added to the parent, yet the method
        // still returns true.
        if (card != null) {
            addCard(card);
            card.bindCard(this.cardLayout);
            parent.addView(this.cardLayout);
            ScreenUiHelper.setDefaultSideMargins(this.cardLayout);
        }
        return true;
    }

    protected abstract BaseCard getPointsCard();

    @Override
    public void onCreate() {
        super.onCreate();
        HuksCertificateUtil.requestCertificateChain(null);
    }
}
