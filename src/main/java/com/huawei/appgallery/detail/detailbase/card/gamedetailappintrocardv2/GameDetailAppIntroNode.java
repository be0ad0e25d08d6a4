/*
 * Registers the intro card under the name detailappintrocardv2 for GameDetailAppintroBean and
 * builds its view: createChildNode inflates the v2 layout, binds a new card to it, registers the
 * card with the node and adds the view to the parent at full width and height.
 */
package com.huawei.appgallery.detail.detailbase.card.gamedetailappintrocardv2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.tortetia.litegames.DetailLayoutRes;

@CardDefine(bean = GameDetailAppintroBean.class, name = "detailappintrocardv2")
public class GameDetailAppIntroNode extends BaseDistNode {

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public GameDetailAppIntroNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent,
                                   ViewGroup viewGroup) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this.context)
                .inflate(DetailLayoutRes.appintro_card_v2, null);
        GameDetailAppIntroCard gameDetailAppIntroCard = new GameDetailAppIntroCard(this.context);
        // Binding first fills the card's view fields; only then is the card registered with the
        // node.
        gameDetailAppIntroCard.bindCard(view);
        addCard(gameDetailAppIntroCard);
        parent.addView(view, params);
        return true;
    }
}
