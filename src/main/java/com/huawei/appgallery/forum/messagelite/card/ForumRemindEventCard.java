/*
 * Renders an event reminder: an optional description line and, when the bean has a reference, a
 * reference block whose type comes from the event type. bindCard looks up the views and fixes the
 * reference's user-content width once. setCardBean then binds each ForumRemindEventCardBean,
 * ignoring other bean types, and shows the bottom divider unless the bean is its page's last.
 */
package com.huawei.appgallery.forum.messagelite.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.forum.base.card.ForumCard;
import com.huawei.appgallery.forum.base.card.bean.CommentReference;
import com.huawei.appgallery.forum.messagelite.bean.ForumRemindEventCardBean;
import com.huawei.appgallery.forum.messagelite.widget.CommentReferenceView;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.ForumDimen;
import com.tortetia.litegames.ForumId;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class ForumRemindEventCard extends ForumCard {
   private CommentReferenceView referenceView;
   private TextView descriptionView;
   private View topDivider;
   private View bottomDivider;

   public ForumRemindEventCard(Context context) {
      super(context);
   }

   /**
    * Events 1 and 3 become type 4, events 2 and 4 become type 5, event 5 becomes type 1 and event
    * 6 becomes type 2. Anything else becomes 0; for example, event 3 renders as type 4.
    */
   private int mapEventTypeToReferenceType(ForumRemindEventCardBean bean) {
      int referenceType;
      switch(bean.getType_()) {
      case 1:
      case 3:
         referenceType = 4;
         break;
      case 2:
      case 4:
         referenceType = 5;
         break;
      case 5:
         referenceType = 1;
         break;
      case 6:
         referenceType = 2;
         break;
      default:
         referenceType = 0;
      }

      return referenceType;
   }

   /**
    * Cards are reused, so every visibility is set both ways on each bind.
    */
   private void bindBean(ForumRemindEventCardBean bean) {
      if (bean.isNewCardPositionShow()) {
         this.topDivider.setVisibility(View.VISIBLE);
      } else {
         this.topDivider.setVisibility(View.GONE);
      }

      if (StringUtils.isEmpty(bean.getEventDescription_())) {
         this.descriptionView.setVisibility(View.GONE);
      } else {
         this.descriptionView.setVisibility(View.VISIBLE);
         this.descriptionView.setText(bean.getEventDescription_());
      }

      CommentReference reference = bean.getReference_();
      if (reference != null) {
         this.referenceView.setVisibility(View.VISIBLE);
         // Title width is the screen width minus the inner padding and two card margins. For
         // example, 1080 px with 48 px for each gives 1080 - 48 - 96 = 936.
         int titleWidth = ScreenUiHelper.getScreenWidth(this.context) - this.context.getResources().getDimensionPixelSize(ForumDimen.referenceInnerPadding) - this.context.getResources().getDimensionPixelSize(ForumDimen.cardHorizontalMargin) * 2;
         this.referenceView.setPostTitleWidth(titleWidth);
         // The type is set before setReference so the view renders with it.
         reference.setType(this.mapEventTypeToReferenceType(bean));
         this.referenceView.setReference(reference);
         this.referenceView.setDomainId(bean.getDomainId());
      } else {
         this.referenceView.setVisibility(View.GONE);
      }

   }

   @Override
   public void setCardBean(CardBean bean) {
      super.setCardBean(bean);
      if (bean instanceof ForumRemindEventCardBean) {
         this.bindBean((ForumRemindEventCardBean)bean);
         if (this.hasMoreChunks()) {
            this.bottomDivider.setVisibility(View.VISIBLE);
         } else {
            this.bottomDivider.setVisibility(View.GONE);
         }

      }
   }

   @Override
   public BaseCard bindCard(View view) {
      this.setRootView(view);
      this.descriptionView = (TextView)view.findViewById(ForumId.eventDescription);
      this.referenceView = (CommentReferenceView)view.findViewById(ForumId.eventReference);
      this.bottomDivider = view.findViewById(ForumId.bottomDivider);
      this.topDivider = view.findViewById(ForumId.newPositionDivider);
      this.topDivider.setVisibility(View.GONE);
      // The user-content width is the screen minus twice the card padding, three inner paddings
      // and 32dp. It is computed once here, not on each rebind.
      int screenWidth = ScreenUiHelper.getScreenWidth(this.context);
      int cardPadding = this.context.getResources().getDimensionPixelOffset(ForumDimen.eventCardPadding);
      int innerPadding = this.context.getResources().getDimensionPixelOffset(ForumDimen.referenceInnerPadding);
      int extraSpace = UiHelper.dpToPx(this.context, 32);
      this.referenceView.setUserContentMaxWidth(screenWidth - cardPadding * 2 - innerPadding * 3 - extraSpace);
      return this;
   }

   @Override
   protected boolean hasMoreChunks() {
      // False when no bean is bound; otherwise true unless the bean is the page's last.
      return this.cardBean == null ? false : !this.cardBean.isPageLast();
   }
}
