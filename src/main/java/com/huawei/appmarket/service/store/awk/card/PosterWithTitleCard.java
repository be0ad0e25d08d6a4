package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.tortetia.litegames.ImageUtils2;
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
      // already be set by bindCard.
      this.cardBean = paramCardBean;
     bindPoster(paramCardBean);
     // The card name serves as the image's content description for screen readers.
     this.posterImage.setContentDescription(paramCardBean.getName_());
  }
    
  /**
   * The unchecked cast requires a BaseCardBean. Subclasses can override this to bind
   * the poster differently.
   */
  protected void bindPoster(CardBean cardBean)
  {
      BaseCardBean posterWithTitleCardBean = (BaseCardBean)cardBean;
     loadImageAdjusted(this.posterImage, posterWithTitleCardBean.getLandscapeIcon_(), cardBean.getIcon_(), false);
  }

  
  @Override
  public BaseCard bindCard(View view)
  {
      this.posterImage = (ImageView)view.findViewById(R.id.icon_image);
     setRootView(view);
     return this;
  }
     
  protected ImageView posterImage;

  /**
   * Loads the landscape picture, or the icon when there is none. With adjustSize the view first
   * takes the banner size of getImageLayoutParams.
   */
  protected void loadImageAdjusted(ImageView imageView, String landscapeUrl, String iconUrl, boolean adjustSize)
  {
      if (imageView == null) {
          return;
      }
      if (adjustSize) {
          imageView.setLayoutParams(getImageLayoutParams(imageView));
      }
      ImageUtils2.loadImage(imageView, TextUtils.isEmpty(landscapeUrl) ? iconUrl : landscapeUrl);
  }
}
