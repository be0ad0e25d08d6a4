/*
 * Lays out a middle content card made of an optional title card and the ContentMidItemCard
 * children added through ContentCard. setCardBean passes the bean to the title card, binds the
 * i-th list entry to the i-th child and hides children beyond the list. It also registers each
 * shown child's view for exposure tracking and hides the divider of the last shown child.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appmarket.service.store.awk.bean.ContentMidCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.gamebox.R;

public class ContentMidCard extends ContentCard
{
    /**
     * Optional; set from outside through setTitleCard and skipped while null.
     */
    private TitleExtCard titleCard = null;

   public ContentMidCard(Context paramContext)
   {
        super(paramContext);
   }
          
   public TitleExtCard getTitleCard()
  {
       return this.titleCard;
  }
    
      
  @Override
  public boolean isExposureEnabled()
  {
      return true;
  }
        
  @Override
  public void setCardBean(CardBean cardBean)
  {
     super.setCardBean(cardBean);
     // The cast is unchecked, so the bean must be a ContentMidCardBean.
     ContentMidCardBean contentMidCardBean = (ContentMidCardBean)cardBean;
     TitleExtCard titleExtCard = this.titleCard;
     if (titleExtCard != null) {
         titleExtCard.setCardBean((CardBean) contentMidCardBean);
     }
     int size;
     if (contentMidCardBean.getList() != null) {
        size = contentMidCardBean.getList().size();
     }
     else {
        size = 0;
     }
     // Exposure is resumed before the children's views are registered and refreshed once after all
     // of them are added.
     resumeExposure();
     for (int i = 0; i < getItemCount(); i++) {
             ContentMidItemCard localContentMidItemCard = (ContentMidItemCard)getItem(i);
        if (localContentMidItemCard != null)
            {
                  View localView = localContentMidItemCard.getView();
               // Children past the list length are hidden. Example: 4 children and 2 entries leave
               // children 2 and 3 GONE.
               if (i >= size)
                   {
                     localView.setVisibility(View.GONE);
                  }
                else
                {
                     localView.setVisibility(View.VISIBLE);
                     BaseDistCardBean contentItemBean = contentMidCardBean.getList().get(i);
                     // Each entry takes the parent bean's step before it is bound.
                     contentItemBean.setStep(contentMidCardBean.getStep());
                     localContentMidItemCard.setCardBean(contentItemBean);
                     // Tags the view with the entry's detail id for exposure reporting.
                     localView.setTag(R.id.exposure_detail_id, contentItemBean.getDetailId_());
                     addExposureView(localView);
            }
        }
   }
      refreshExposure();
      // Index size-1 is the last shown child, whose divider is hidden. With an empty list,
      // getItem(-1) returns null and nothing happens.
      ContentMidItemCard contentMidItemCard =
            (ContentMidItemCard)getItem(size - 1);
      if (contentMidItemCard != null) {
            contentMidItemCard.getDividerLine().setVisibility(View.GONE);
      }
  }
    
  public void setTitleCard(TitleExtCard paramTitleExtCard)
  {
     this.titleCard = paramTitleExtCard;
  }
        
  @Override
  public BaseCard bindCard(View paramView)
  {
     setRootView(paramView);
     return this;
  }
}
