/*
 * Registers the text-list card node under the name textlistcard, with DetailTextListBean as its
 * bean. createChildNode inflates the card layout, binds a DetailTextListGeneralCard to it and
 * attaches it to the root so that it fills the parent.
 */
package com.huawei.appgallery.detail.detailbase.basecard.textlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.DetailLayoutRes;

/*
 * This is the general TextList Node,
 */
@CardDefine(bean = DetailTextListBean.class, name = "textlistcard")

public class DetailTextListNode extends BaseDistNode {
    private DetailTextListGeneralCard card;

    public DetailTextListNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup root, ViewGroup parent) {
        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View v = LayoutInflater.from(context).inflate(DetailLayoutRes.detail_text_list_card, null);
        // bindCard runs before addCard, so the card's container is already set when the card is
        // registered with this node.
        card = new DetailTextListGeneralCard(context);
        card.bindCard(v);
        addCard(card);
        root.addView(v, flp);
        return true;
    }

    /**
     * Needs createChildNode to have run first, because card is only assigned there.
     */
    public void setLastLineGone(){
        card.hideLastLine();
    }
}
