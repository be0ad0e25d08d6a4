/*
 * Distribution card that keeps an ordered list of child cards, which subclasses fill and read by
 * index. addItem skips null, and getItem returns null for any index outside 0 to size-1 instead of
 * throwing.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;

import java.util.ArrayList;
import java.util.List;

 public class ContentCard extends BaseDistCard
  {
     
     /**
      * Starts empty and grows only through addItem; insertion order is index order.
      */
     private List<BaseCard> items = new ArrayList<>();
  
    public ContentCard(Context paramContext)
    {
       super(paramContext);
    }
    
    public void addItem(BaseCard paramBaseCard)
  {
     if (paramBaseCard == null) {
         return;
     }
     this.items.add(paramBaseCard);
  }
    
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
  
    public int getItemCount()
  {
     return this.items.size();
  }
  }
