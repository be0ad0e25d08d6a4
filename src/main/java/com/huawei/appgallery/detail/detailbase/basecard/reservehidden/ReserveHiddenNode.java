/*
 * Registers a node under the name reservehiddencard for OrderAppCardBean data; building its
 * children creates one ReserveHiddenCard, binds it to the second view group and adds it to the
 * node.
 */
package com.huawei.appgallery.detail.detailbase.basecard.reservehidden;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.card.base.node.BaseDistNode;
import com.huawei.appgallery.foundation.card.gamereserve.bean.OrderAppCardBean;
import com.huawei.appgallery.cardframe.annotation.CardDefine;

@CardDefine(bean = OrderAppCardBean.class, name = "reservehiddencard")
public class ReserveHiddenNode extends BaseDistNode
{
    
    public ReserveHiddenNode(Context context)
    {
        super(context, 1);
    }
    
    @Override
    public boolean createChildNode(ViewGroup paramViewGroup1, ViewGroup paramViewGroup2)
    {
        ReserveHiddenCard localReserveHiddenCard = new ReserveHiddenCard(context);
        // Only the second view group is bound; the first parameter is never read, and true is
        // returned unconditionally.
        localReserveHiddenCard.bindCard(paramViewGroup2);
        addCard(localReserveHiddenCard);
        return true;
    }
}
