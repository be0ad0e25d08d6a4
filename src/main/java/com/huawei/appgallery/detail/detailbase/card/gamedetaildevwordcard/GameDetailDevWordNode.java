/*
 * Registers the developer's-word card under the name detaildevwordcard for GameDetailDevWordBean
 * and builds its view: inflate the layout, bind a new card to it, register the card, then add the
 * view to the parent at full width and height.
 */
package com.huawei.appgallery.detail.detailbase.card.gamedetaildevwordcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.DetailLayoutRes;

@CardDefine(bean = GameDetailDevWordBean.class, name = "detaildevwordcard")
public class GameDetailDevWordNode extends BaseDistNode {

    public GameDetailDevWordNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup viewGroup) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // No parent at inflate time; the params above size the view when it is added to parent.
        View view = LayoutInflater.from(this.context).inflate(DetailLayoutRes.devword_card, null);
        GameDetailDevWordCard gameDetailDevWordCard = new GameDetailDevWordCard(this.context);
        // Binding before addCard sets the title, text and arrow fields before the card is
        // registered and can take a bean.
        gameDetailDevWordCard.bindCard(view);
        addCard(gameDetailDevWordCard);
        parent.addView(view, params);
        return true;
    }
}
