package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.service.store.awk.bean.PosterWithTitleCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.gamebox.R;

/**
 * Card that shows a single poster image.
 */
public class PosterWithTitleCard extends BaseDistCard
{
          
  public PosterWithTitleCard(Context paramContext)
  {
      super(paramContext);
  }
      
  public ImageView getPosterImage()
  {
      return this.posterImage;
  }
  
  @Override
  public void setCardBean(CardBean paramCardBean)
  {
      // The bean is stored directly and the superclass setter is not called. posterImage must
      // already be set by findChildCard.
      this.cardBean = paramCardBean;
     bindPoster(paramCardBean);
     // The card name serves as the image's content description for screen readers.
     this.posterImage.setContentDescription(paramCardBean.getName_());
  }
    
  /**
   * The unchecked cast requires a PosterWithTitleCardBean. Subclasses can override this to bind
   * the poster differently.
   */
  protected void bindPoster(CardBean cardBean)
  {
      PosterWithTitleCardBean posterWithTitleCardBean = (PosterWithTitleCardBean)cardBean;
     loadImageAdjusted(this.posterImage, posterWithTitleCardBean.getLandscapeIcon(), cardBean.getIcon_(), false);
  }

  
  @Override
  public BaseCard findChildCard(View view)
  {
      this.posterImage = (ImageView)view.findViewById(R.id.icon_image);
     setCardView(view);
     return this;
  }
     
  protected ImageView posterImage;
}
