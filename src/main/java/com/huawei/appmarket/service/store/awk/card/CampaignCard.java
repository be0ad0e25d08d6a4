/*
 * Shows one campaign item in a horizontal list: title, subtitle, ad tag, icon and a date line.
 * setCardBean reads a CampaignCardBean and picks the date text from its current, start and end
 * times. Before the start it shows a start label; from the end time on it shows an ended label and
 * dims all three texts to 0.3 alpha; otherwise it shows an end label. bindCard gathers the views,
 * and bindData routes clicks on the root view to the card data source.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.horizontalcard.api.card.BaseHorizontalItemCard;
import com.huawei.appmarket.service.store.awk.bean.CampaignCardBean;
import com.huawei.appmarket.support.widget.SingleClickListener;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.tortetia.litegames.ImageLoader;
import com.huawei.gamebox.R;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class CampaignCard extends BaseHorizontalItemCard
{

  /**
   * Receives the default drawable first, then the loaded icon.
   */
  private ImageView iconImage;
  private TextView dateText;

   @Override
   public void setCardBean(CardBean cardBean) {
      // Every view below is dereferenced without a null check, so bindCard must have run
      // first.
      super.setCardBean(cardBean);
      if (cardBean instanceof CampaignCardBean)
      {
         CampaignCardBean campaignCardBean = (CampaignCardBean)cardBean;
         bindText(this.tagText, campaignCardBean.getAdTagInfo_());
         wrapTextWidth(this.subtitleText);
         this.titleText.setText(campaignCardBean.getName_());
         this.subtitleText.setText(campaignCardBean.getSubTitle());
         // The default drawable is set first, so a blank icon URL, which makes loadIcon return
         // early, shows the default image rather than the previous item's icon.
         this.iconImage.setImageResource(R.drawable.campaign_default_icon);
         loadIcon(campaignCardBean.getIcon_(), this.iconImage);
         long startTime = campaignCardBean.getStartTime();
         long endTime = campaignCardBean.getEndTime();
         long currentTime = campaignCardBean.getCurrentTime();
         // Opacity is reset because an earlier bind of an ended campaign may have left these views
         // at 0.3.
         this.titleText.setAlpha(1.0F);
         this.subtitleText.setAlpha(1.0F);
         this.dateText.setAlpha(1.0F);
         // There is no -1 check on the end time here. A current time equal to the end time already
         // counts as ended. Example: start 100, end 200 and current 200 show the ended label.
         if (currentTime < startTime) {
            String startDate = formatDate(startTime);
            // Strings are resolved through the application context's resources rather than
            // this.context.
            String label = ApplicationWrapper.getInstance().getContext().getResources().getString(R.string.campaign_start_time, startDate);
            this.dateText.setText(label);
         }
         else if (currentTime >= endTime)
         {
            String label = ApplicationWrapper.getInstance().getContext().getResources().getString(R.string.campaign_ended);
            this.dateText.setText(label);
            this.titleText.setAlpha(0.3F);
            this.subtitleText.setAlpha(0.3F);
            this.dateText.setAlpha(0.3F);
         }
         else {
            String endDate = formatDate(endTime);
            String label = ApplicationWrapper.getInstance().getContext().getResources().getString(R.string.campaign_end_time, endDate);
            this.dateText.setText(label);
         }
      }
   }

   private TextView tagText;

   private TextView titleText;

   private TextView subtitleText;
               
      public CampaignCard(Context paramContext)
      {
         super(paramContext);
      }
                  
      /**
       * Formats any value, including -1, using a fixed DateUtils flag set.
       */
      private String formatDate(long paramLong)
      {
         Context localContext = this.context;
         return DateUtils.formatDateTime(localContext, paramLong, 131092);
      }
      
  private void loadIcon(String paramString, ImageView paramImageView)
  {
      // A blank URL or a null view leaves whatever image the view already shows.
      if(StringUtils.isBlank(paramString) || paramImageView == null)
      {
          return;
      }
      ImageLoader.loadImage(paramImageView, paramString, "app_default_icon");
  }
   
    
    @Override
    public void bindData(CardDataSource paramCardDataSource)
  {
    SingleClickListener localb = new SingleClickListener()
    {
        @Override
        public void onSingleClick(View paramAnonymousView)
      {
          // The data source is checked for null at click time, so a null source makes clicks do
          // nothing.
          if (paramCardDataSource != null)
        {
            paramCardDataSource.onLoadResult(0, CampaignCard.this);
         }
      }
    };
    View localView = getView();
    // Without a root view, no click listener is installed.
    if (localView == null) {
        return;
    }
     localView.setOnClickListener(localb);
  }
      
      @Override
      public BaseCard bindCard(View view)
      {
         // Only looks up the views and records the root view; no sizing happens here.
         this.titleText = ((TextView)view.findViewById(R.id.campaign_title));
         this.subtitleText = ((TextView)view.findViewById(R.id.campaign_subtitle));
         this.dateText = ((TextView)view.findViewById(R.id.campaign_date));
         this.iconImage = ((ImageView)view.findViewById(R.id.campaign_icon));
         this.tagText = ((TextView)view.findViewById(R.id.tag_text));
         setRootView(view);
         return this;
      }
      
      /**
       * Lets the text view take only the width of its text.
       */
      private void wrapTextWidth(TextView textView)
      {
         ViewGroup.LayoutParams params = textView.getLayoutParams();
         // A view without layout params is left unchanged.
         if (params != null) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(params);
         }
      }

      /**
       * Despite its name, it only sets the root view's visibility, so the argument must be
       * View.VISIBLE, View.INVISIBLE or View.GONE.
       */
      public void updateItemSize(int paramInt)
      {
         getView().setVisibility(paramInt);
      }
}
