/*
 * Fills a rank-list row with cards. createChildNode inflates getCardNumberPreLine rank-list cards,
 * registers each with the node and adds them to the app_list_container_layout view found inside
 * the parent, all sharing one params object. The count comes from the same integer resource that
 * is passed to the base constructor.
 */
package com.huawei.litegames.service.store.node;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.litegames.service.store.card.RankListCard;
import com.tortetia.litegames.R;

public class RankListNode extends BaseDistNode
{
    public RankListNode(Context context)
    {
        super(context, context.getResources().getInteger(R.integer.wisedist_node_number_normalcard));
    }

    @Override
    public boolean createChildNode(ViewGroup parentView, ViewGroup childView)
    {
        int startMargin = ScreenUiHelper.getDefaultStartMargin(this.context);
        int endMargin = ScreenUiHelper.getDefaultEndMargin(this.context);
        // Horizontal padding is cleared and vertical padding kept. The default start and end
        // margins move onto every card instead.
        int paddingTop = parentView.getPaddingTop();
        int paddingBottom = parentView.getPaddingBottom();
        parentView.setPadding(0, paddingTop, 0, paddingBottom);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMarginStart(startMargin);
        params.setMarginEnd(endMargin);
        // Weight 1 on every card makes the cards split the container's free space equally along
        // its orientation.
        params.weight = 1.0F;

        int number = getCardNumberPreLine();
        LayoutInflater layoutInflaterView = LayoutInflater.from(this.context);
        // The parent must contain this id. If findViewById returns null, addView in the loop
        // throws NullPointerException.
        LinearLayout linearLayout = parentView.findViewById(R.id.app_list_container_layout);
        for (int i = 0; i < number; i++)
        {
            View layout = layoutInflaterView.inflate(R.layout.minigame_rank_list_card, null);
            RankListCard card = new RankListCard(this.context);
            card.bindCard(layout);
            addCard(card);
            linearLayout.addView(layout, params);
        }
        return true;
    }

    @Override
    public int getCardNumberPreLine()
    {
        return this.context.getResources().getInteger(R.integer.wisedist_node_number_normalcard);
    }
}
