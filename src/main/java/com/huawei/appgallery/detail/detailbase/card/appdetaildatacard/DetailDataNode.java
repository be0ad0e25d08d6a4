/*
 * Builds the data card for a detail page node. It inflates the layout, wraps it in a
 * DetailDataCard bound to that view, registers the card, and attaches the view to the first parent
 * only when showFlag is set.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetaildatacard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.appgallery.cardframe.annotation.CardDefine;
import com.huawei.appgallery.detail.detailbase.card.DetailSpecialBaseNode;
import com.tortetia.litegames.DetailLayoutRes;

/**
 * Pairs the card name appdetaildatacard with DetailDataBean as its bean type.
 */
@CardDefine(bean=DetailDataBean.class, name="appdetaildatacard")
public class DetailDataNode extends DetailSpecialBaseNode
{
  public DetailDataNode(Context paramContext)
  {
    super(paramContext);
  }

  @Override
  public boolean createChildNode(ViewGroup paramViewGroup1, ViewGroup paramViewGroup2)
  {
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    // Inflated without a parent, so the MATCH_PARENT params above decide its size when it is
    // added.
    View localView = LayoutInflater.from(this.context).inflate(DetailLayoutRes.detail_data_card, null);

    DetailDataCard localDetailDataCard = new DetailDataCard(this.context);

    localDetailDataCard.bindCard(localView);

    addCard(localDetailDataCard);

    if (this.showFlag)
    {
      paramViewGroup1.addView(localView, localLayoutParams);
    }
    return true;
  }
}
