/*
 * Composite card for a top ad slot. It holds a SafeAppCard and a PlaceholderCard, each attached
 * from outside through its setter, plus a list of child cards addressed by index. setCardBean
 * casts the bean to SafeAppCardBean, binds it to the app card, makes that card visible with its
 * bottom line hidden, and shows the placeholder card; a child that is not attached is skipped.
 * bindCard only records the root view.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.service.store.awk.bean.SafeAppCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;

import java.util.ArrayList;
import java.util.List;

public class TopadAppCard extends BaseDistCard
 {
    /**
     * Null until setAppCard is called; setCardBean skips it while null.
     */
    private SafeAppCard appCard = null;
    private PlaceholderCard placeholderCard = null;

    private List<BaseCard> items = new ArrayList<>();

    public TopadAppCard(Context paramContext)
   {
       super(paramContext);
    }

    public PlaceholderCard getPlaceholderCard()
  {
       return this.placeholderCard;
  }

    public SafeAppCard getAppCard()
  {
     return this.appCard;
  }

    public int getItemCount()
  {
     return this.items.size();
  }

    @Override
    public void setCardBean(CardBean paramCardBean)
  {
    // The cast is unchecked, so the bean must be a SafeAppCardBean.
    SafeAppCardBean safeAppCardBean = (SafeAppCardBean)paramCardBean;
    SafeAppCard safeAppCard = this.appCard;
    if (safeAppCard != null) {
        safeAppCard.setCardBean((CardBean) safeAppCardBean);
        this.appCard.getView().setVisibility(View.VISIBLE);
        // The app card is shown on every bind, but its bottom line is always hidden inside this
        // slot.
        this.appCard.getBottomLine().setVisibility(View.GONE);
     }
    PlaceholderCard placeholderCard = this.placeholderCard;
    if (placeholderCard != null) {
        // The placeholder card receives no bean; it is only made visible.
        placeholderCard.getView().setVisibility(View.VISIBLE);
     }
  }

    public void setPlaceholderCard(PlaceholderCard paramPlaceholderCard)
     {
        this.placeholderCard = paramPlaceholderCard;
     }

    public void setAppCard(SafeAppCard paramSafeAppCard)
    {
        this.appCard = paramSafeAppCard;
    }

    /**
     * Null cards are ignored, so indexes count only added cards.
     */
    public void addItem(BaseCard paramBaseCard)
    {
        if (paramBaseCard == null) {
            return;
    }
    this.items.add(paramBaseCard);
   }

    @Override
    public BaseCard bindCard(View paramView)
  {
       setRootView(paramView);
       return this;
  }

    /**
     * An index outside 0 to size-1 returns null instead of throwing.
     */
    public BaseCard getItem(int paramInt)
  {
     List<BaseCard> localList = this.items;
    if (localList != null) {
       if ((paramInt >= 0) && (paramInt < localList.size())) {
          return this.items.get(paramInt);
       }
     }
    return null;
  }
 }
