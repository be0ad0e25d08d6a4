/*
 * Builds one welfare-centre list node holding a single gift-claim card. createChildNode inflates
 * the item layout, shows its two dividers and gives the card body a bottom margin. It then gets a
 * card from the overridable getCard, registers and binds it, and appends the layout to the parent.
 * The card reports page URIs through a listener that forwards them to the node's setPageUri.
 * setData tags each incoming chunk with its last item's detail id before passing it to the parent
 * class.
 */
package com.huawei.appgallery.welfarecenter.business.node;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.GiftClaimCard;
import com.tortetia.litegames.PageUriListener;
import com.tortetia.litegames.R;

public class GiftClaimNode extends WelfareCenterRefreshNode {

    private ViewGroup cardLayout;

    public GiftClaimNode(Context context) {
        super(context);
    }

    @Override
    public boolean createChildNode(ViewGroup viewGroup, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.hiapp_welfare_gift_item_card, viewGroup, false);
        if (v instanceof ViewGroup) {
            cardLayout = (ViewGroup) v;
        }

        cardLayout.findViewById(R.id.welfare_divider).setVisibility(View.VISIBLE);
        cardLayout.findViewById(R.id.node_divider).setVisibility(View.VISIBLE);
        LinearLayout cardBodyLayout = (LinearLayout) cardLayout.findViewById(R.id.card_body_layout);
        setCardBodyLayoutMargin(cardBodyLayout);
        // getCard is protected, so a subclass can supply another card. A null card leaves the
        // inflated layout unattached to viewGroup, and the method still returns true.
        BaseCard card = getCard();
        if (card != null) {
            addCard(card);
            card.bindCard(cardLayout);
            viewGroup.addView(cardLayout);
            ScreenUiHelper.addStartEndPadding(cardLayout);
        }
        return true;
    }

    protected BaseCard getCard() {
        GiftClaimCard giftCard = new GiftClaimCard(this.context, new PageUriListener() {
            @Override
            public void onPageUri(String url) {
                setPageUri(url);
            }
        });
        giftCard.setParentNode(this);
        return giftCard;
    }

    protected void setCardBodyLayoutMargin(ViewGroup cardBodyLayout) {
        ViewGroup.LayoutParams layoutParams = cardBodyLayout.getLayoutParams();
        // The margin is applied only when the body's params are LinearLayout.LayoutParams; other
        // param types are left unchanged. Setting the params again makes the view pick up the
        // edited bottom margin.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            linearLayoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.appgallery_default_margin_l);
            cardBodyLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean setData(CardChunk data, ViewGroup itemLayout) {
        // Only the chunk's last bean is checked. A null bean or an empty detail id leaves the
        // chunk's tag as it was.
        CardBean cardBean = data.getLastItem();
        if (cardBean != null) {
            String detailId = cardBean.getDetailId_();
            if (!TextUtils.isEmpty(detailId)) {
                data.setTag(detailId);
            }
        }
        return super.setData(data, itemLayout);
    }

}
