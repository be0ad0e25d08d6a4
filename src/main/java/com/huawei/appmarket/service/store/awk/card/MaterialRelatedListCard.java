/*
 * Displays one material entry with an image, title, description and an optional type badge, using
 * a generated view binding rather than findViewById. onBindingCreated stores the binding and makes
 * its root the card view. setCardBean then fills the binding from a MaterialRelatedListCardBean,
 * so the binding must exist first. Clicks on the root view are reported to the card data source.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.service.store.awk.bean.MaterialRelatedListCardBean;
import com.huawei.appmarket.support.widget.SingleClickListener;
import com.tortetia.litegames.ImageLoader;
import com.huawei.gamebox.MaterialRelatedListCardBinding;
import com.huawei.gamebox.R;

public class MaterialRelatedListCard extends BaseDistCard<MaterialRelatedListCardBinding>
{

  /**
   * Storing the binding here is what lets setCardBean reach the views through getBinding.
   */
  @Override
  public void onBindingCreated(MaterialRelatedListCardBinding binding)
  {
    super.onBindingCreated(binding);
    setBinding(binding);
    setRootView(binding.getRoot());
  }
  private static final int FIRST_TYPE = 1;
          
  public MaterialRelatedListCard(Context paramContext)
  {
      super(paramContext);
  }
  
  /**
   * A null view is ignored. Empty text hides the view with GONE; other text shows it.
   */
  private void setTextOrHide(TextView paramTextView, String paramString)
   {
       if (paramTextView == null) {
         return;
     }
     if (TextUtils.isEmpty(paramString))
     {
         paramTextView.setVisibility(View.GONE);
     }
     else
     {
         paramTextView.setVisibility(View.VISIBLE);
         paramTextView.setText(paramString);
     }
   }
  
  @Override
  public void setCardBean(CardBean cardBean)
  {
      super.setCardBean(cardBean);
      if (cardBean instanceof MaterialRelatedListCardBean)
    {
          MaterialRelatedListCardBean materialRelatedListCardBean = (MaterialRelatedListCardBean)cardBean;
         // The image falls back to the default icon resource named here.
         ImageLoader.loadImage(getBinding().image, materialRelatedListCardBean.getPicUrl(), "image_default_icon");
         setTextOrHide(getBinding().title, materialRelatedListCardBean.getTitle());
         setTextOrHide(getBinding().description, materialRelatedListCardBean.getDescription());
         // Only content types 3 and 7 get a badge drawable; any other type hides the badge.
         if (materialRelatedListCardBean.getContentType() == 3) {
             getBinding().typeIcon.setImageResource(R.drawable.material_tag_type_three);
             getBinding().typeIcon.setVisibility(View.VISIBLE);
        }else if (((MaterialRelatedListCardBean)cardBean).getContentType() == 7)
         {
             getBinding().typeIcon.setImageResource(R.drawable.material_tag_type_seven);
             getBinding().typeIcon.setVisibility(View.VISIBLE);
        }
        else {
             getBinding().typeIcon.setVisibility(View.GONE);
        }
        // When exposure is disabled, the divider is made INVISIBLE rather than GONE, so it keeps
        // its layout space.
        getBinding().divider.setVisibility(this.isExposureEnabled() ?View.VISIBLE:View.INVISIBLE);
    }
}
  
@Override
public void bindData(CardDataSource paramCardDataSource)
{
  // A click on the root view reports event code 0 together with this card to the data source
  // captured here.
  SingleClickListener local1 = new SingleClickListener()
  {
    @Override
    public void onSingleClick(View paramAnonymousView)
    {
        paramCardDataSource.onLoadResult(0, MaterialRelatedListCard.this);
      }
   };
   getView().setOnClickListener(local1);
}

}
