/*
 * Renders one campaign entry inside a horizontal card list. bindCard looks up the icon, title,
 * intro, time, container and tag views, then sizes the icon and container to one column's width.
 * setCardBean fills those views from a CampaignCardBean and picks the time line and opacity by
 * comparing the bean's current time with its start and end times. bindData makes the whole item
 * clickable and reports clicks to the card data source. bindCard must run before setCardBean,
 * because setCardBean calls setAlpha on the time view without a null check.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.horizontalcard.api.card.BaseHorizontalItemCard;
import com.huawei.appmarket.service.store.awk.bean.CampaignCardBean;
import com.huawei.appmarket.support.widget.SingleClickListener;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.UiHelper;
import com.huawei.gamebox.R;

public class BilobaItemCard extends BaseHorizontalItemCard {

   @Override
   public void setCardBean(CardBean cardBean) {
      {
         // A null bean returns before the superclass setter runs, so the card keeps its previous
         // bean and views.
         if (cardBean == null) {
            return;
         }
         super.setCardBean(cardBean);
            // Any other bean type is only stored by the superclass, and the views are left as they
            // were.
            if (cardBean instanceof CampaignCardBean)
            {
               CampaignCardBean bilobaItemBean = (CampaignCardBean)cardBean;
               loadIcon(bilobaItemBean.getIcon_(), getIconView());
               setTextOrHide(getNameView(), bilobaItemBean.getName_());
               setTextOrHide(getIntroView(), bilobaItemBean.getIntro_());
               setTextOrHide(this.timeText, bilobaItemBean.getSubTitle());
               bindText(this.tagText, bilobaItemBean.getAdTagInfo_());
               long currentTime = bilobaItemBean.getCurrentTime();
               long startTime = bilobaItemBean.getStartTime();
               long endTime = bilobaItemBean.getEndTime();
               String endDate = formatDate(endTime);
               // When the end time is -1, formatDate returns an empty string, so endLabel stays
               // empty and the running branch hides the time view instead of showing a label.
               String endLabel = TextUtils.isEmpty(endDate) ? endDate
                       : this.context.getResources().getString(R.string.campaign_end_time, endDate);
               // Opacity is reset on every bind because an earlier bind of an ended campaign may
               // have dimmed these views to 0.3.
               getNameView().setAlpha(1.0F);
               getIntroView().setAlpha(1.0F);
               this.timeText.setAlpha(1.0F);
               // Chooses one of three states. Before the start time the card shows a start label.
               // After an end time other than -1 it shows an ended label and dims the views.
               // Otherwise it shows the end label. Example: current 300, end 250 means ended,
               // while end -1 is never treated as ended.
               if (currentTime < startTime) {
                  String startDate = formatDate(startTime);
                  String label = this.context.getResources().getString(R.string.campaign_start_time, startDate);
                  setTextOrHide(this.timeText, label);
               }
               else if (endTime != -1 && currentTime > endTime)
               {
                  String label = this.context.getResources().getString(R.string.campaign_ended);
                  getNameView().setAlpha(0.3F);
                  getIntroView().setAlpha(0.3F);
                  this.timeText.setAlpha(0.3F);
                  setTextOrHide(this.timeText, label);
               }
               else {
                  setTextOrHide(this.timeText, endLabel);
               }
            }
         
      }
   }
   
   /**
    * A null view is ignored. A null or empty string hides the view with GONE, so it takes no
    * layout space; any other text makes it visible and sets the text.
    */
   public static void setTextOrHide(TextView paramTextView, String paramString)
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

   /**
    * Assigned in bindCard; stays null until then.
    */
   public TextView timeText;
      
   /**
    * Resized to the column width in resetPositions.
    */
   public LinearLayout containerLayout;
   
   /**
    * Filled with the bean's ad tag info through the inherited bindText.
    */
   private TextView tagText;
         
      public BilobaItemCard(Context paramContext)
      {
         super(paramContext);
      }
   
      private void loadIcon(String paramString, ImageView paramImageView)
      {
         ImageLoader.loadImage(paramImageView, paramString, "image_default_icon");
         if (paramImageView != null) {
            // The value 2 is View.IMPORTANT_FOR_ACCESSIBILITY_NO, so screen readers skip the icon
            // image.
            paramImageView.setImportantForAccessibility(2);
        }
      }
      
      /**
       * Phone and pad use the same layout resource.
       */
      @Override
      protected int getPhoneLayout()
      {
         return R.layout.biloba_item_card;
      }
      
      @Override
      protected int getPadLayout()
      {
         return R.layout.biloba_item_card;
      }
              
      @Override
      public void bindData(CardDataSource paramCardDataSource)
      {
         // A click anywhere on the root view reports event code 0 together with this card to the
         // data source captured from bindData.
         SingleClickListener local1 = new SingleClickListener()
         {
            @Override
            public void onSingleClick(View paramAnonymousView)
            {
               paramCardDataSource.onLoadResult(0, BilobaItemCard.this);
            }
        };
        getView().setOnClickListener(local1);
      }
      
      
      /**
       * Derives the item width k from the column count and item spacing, then makes the icon k
       * wide and k/2 tall (2:1). Example: k = 320 gives a 320 x 160 icon. If the icon has no
       * layout params, the method returns before the container width is set.
       */
      private void resetPositions()
      {
          int i = resetExposureTime();
          int j = AwkCardDimensions.getItemSpacing();
          int k = UiHelper.getCardWidthForColumns(this.context, i, j);
          
          int l = k / 2;
          
          // icon image
          if (getIconView() != null)
          {
            ViewGroup.LayoutParams localLayoutParams = getIconView().getLayoutParams();
            if (localLayoutParams == null) {
               return;
           }
           localLayoutParams.width = k;
           localLayoutParams.height = l;
           getIconView().setLayoutParams(localLayoutParams);
           // The fast-app icon view gets the same layout params object as the icon, so both share
           // one size.
           if (this.fastAppIconView != null) {
              this.fastAppIconView.setLayoutParams(localLayoutParams);
           }
          }
          
          // find container layout and update width
          if (this.containerLayout != null)
          {
              ViewGroup.LayoutParams localLayoutParams2 = this.containerLayout.getLayoutParams();
              if (localLayoutParams2 == null) {
                 return;
              }
              localLayoutParams2.width = k;
              this.containerLayout.setLayoutParams(localLayoutParams2);
           }
      }
          
      @Override
      public BaseCard bindCard(View view)
      {
         // Views are looked up and sized here, once per bind of a view. setCardBean depends on
         // these fields.
         setIconView((ImageView)view.findViewById(R.id.icon_image));
         setNameView((TextView)view.findViewById(R.id.title));
         setIntroView((TextView)view.findViewById(R.id.content_text));
         this.timeText = ((TextView)view.findViewById(R.id.time_text));
         this.containerLayout = ((LinearLayout)view.findViewById(R.id.container_layout));
         this.tagText = ((TextView)view.findViewById(R.id.tag_text));
         setRootView(view);
         resetPositions();
         return this;
      }
      
      /**
       * A value of -1 means no date and gives an empty string. Any other millisecond value is
       * formatted with a fixed DateUtils flag set for this.context.
       */
      private String formatDate(long paramLong)
      {
          if (paramLong != -1) {
            return DateUtils.formatDateTime(this.context, paramLong, 131092);
         }
         return "";
      }
           
      /**
       * Despite its name, it returns the horizontal_item_column_count integer resource, which can
       * vary with the device configuration.
       */
      public int resetExposureTime()
      {
         return this.context.getResources().getInteger(R.integer.horizontal_item_column_count);
      }
}
