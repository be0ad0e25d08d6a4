/*
 * Builds a welfare-centre node with one "more gifts" card. createChildNode inflates the card
 * layout, creates the card, registers and binds it, appends it to the parent and pads its start
 * and end, and it always returns true.
 */
package com.huawei.appgallery.welfarecenter.business.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.MoreGiftClaimCard;
import com.tortetia.litegames.R;

public class MoreGiftClaimNode extends WelfareCenterRefreshNode {

    private ViewGroup cardLayout;

    public MoreGiftClaimNode(Context context) {
        super(context);
    }

    @Override
    public boolean createChildNode(ViewGroup viewGroup, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.hiapp_more_welfare_gift_item_card, viewGroup, false);
        if (v instanceof ViewGroup) {
            cardLayout = (ViewGroup) v;
        }
        BaseCard card = createCard();
        if (card != null) {
            addCard(card);
            card.bindCard(cardLayout);
            viewGroup.addView(cardLayout);
            ScreenUiHelper.addStartEndPadding(cardLayout);
        }
        return true;
    }

    private BaseCard createCard() {
        // The setPageUri method reference passes each page URI the card reports back to this node.
        // Unlike GiftClaimNode, this node leaves the dividers and body margin as they are.
        MoreGiftClaimCard giftCard = new MoreGiftClaimCard(this.context, this::setPageUri);
        giftCard.setParentNode(this);
        return giftCard;
    }
}
