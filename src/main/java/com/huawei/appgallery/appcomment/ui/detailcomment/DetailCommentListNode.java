/*
 * Builds one DetailCommentListCard per node. createChildNode inflates the list layout, binds the
 * card to it and adds the view to the parent. setData then hands the chunk's CSS rule to that card
 * before the base class handles the data, so createChildNode must run first, or the rule is
 * skipped while the card is still null.
 */
package com.huawei.appgallery.appcomment.ui.detailcomment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.tortetia.litegames.LayoutRes2;

/**
 * Node for {@link DetailCommentListCard}.
 */
public class DetailCommentListNode extends BaseDistNode
{
    private DetailCommentListCard card = null;

    public DetailCommentListNode(Context context)
    {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup viewGroup)
    {
        // Inflated without a parent, so the root's XML layout params are not applied; the
        // MATCH_PARENT/WRAP_CONTENT params passed to addView below take their place.
        View view = LayoutInflater.from(context).inflate(LayoutRes2.listCardLayout, null);

        ScreenUiHelper.addStartEndPadding(view);

        card = new DetailCommentListCard(context);

        card.bindCard(view);

        addCard(card);

        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return true;
    }

    @Override
    public boolean setData(CardChunk cardChunk, ViewGroup viewGroup)
    {
        if(card!=null) {
            card.setCssRule(cardChunk.getRule());
        }
        return super.setData(cardChunk, viewGroup);
    }
}
