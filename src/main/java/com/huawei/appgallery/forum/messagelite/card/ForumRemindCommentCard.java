/*
 * Renders a forum reminder about a comment: the replier's header, the comment text with at most
 * one picture, an expand/collapse toggle, and a block for the item the comment refers to. bindCard
 * looks up every view and wires the listeners, so it must run before setCardBean. setCardBean
 * caches the bean and calls bindBean, which resets the reused views and stores user, type,
 * comment, domain and a post id parsed from the reference's detail id. The click handlers read
 * those fields later to open a post, a reply or a detail page. The expand state lives in the
 * bean's show flag, so it survives rebinding.
 */
package com.huawei.appgallery.forum.messagelite.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.forum.base.api.ForumVisibilityCallback;
import com.huawei.appgallery.forum.base.card.ForumCard;
import com.huawei.appgallery.forum.base.card.bean.CommentReference;
import com.huawei.appgallery.forum.base.card.bean.ImageInfo;
import com.huawei.appgallery.forum.base.card.bean.Post;
import com.huawei.appgallery.forum.base.card.bean.PostTime;
import com.huawei.appgallery.forum.base.card.bean.User;
import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.ForumResources;
import com.huawei.appgallery.forum.base.ui.ForumErrorMapper;
import com.huawei.appgallery.forum.base.widget.FoldTextView;
import com.huawei.appgallery.forum.messagelite.bean.ForumRemindCommentCardBean;
import com.huawei.appgallery.forum.messagelite.widget.CommentReferenceUserView;
import com.huawei.appgallery.forum.messagelite.widget.CommentReferenceView;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.ThreadTimeUtil;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.ForumColor;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportData;
import com.huawei.appgallery.forum.base.impl.UbbContentFormatManager;
import com.tortetia.litegames.ForumDimen;
import com.tortetia.litegames.ForumDrawable;
import com.tortetia.litegames.ForumId;
import com.tortetia.litegames.ForumString;
import com.tortetia.litegames.ImageUtils2;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardReportClickHelper;
import com.tortetia.litegames.ForumActionDispatcher;
import com.tortetia.litegames.FormatUtils;
import com.tortetia.litegames.ImageLoader5;
import com.huawei.fastapp.quickcard.ability.impl.UriMethodImpl;
import com.tortetia.litegames.ToastManager;

import java.util.List;
import java.util.Locale;

public class ForumRemindCommentCard extends ForumCard implements View.OnClickListener, ForumVisibilityCallback {
   /**
    * Bean currently shown; its show flag is the expand state, read by showImage, updateToggleText
    * and setContentText and flipped by toggleShow.
    */
   private ForumRemindCommentCardBean remindCardBean;
   private CommentReferenceUserView referenceUserView;
   private FoldTextView contentView;
   private ImageView imageView;
   private TextView toggleTextView;
   /**
    * Set only by showImage and cleared on each bind; decides whether expanding reveals the image
    * and whether the toggle stays visible.
    */
   private boolean hasImage = false;
   private CommentReferenceView referenceView;
   /**
    * The bean's type_, copied on each bind: 2 and 3 open a post by postId, 4 and 5 open a reply,
    * and any other value opens a post by the comment's own id.
    */
   private int referenceType;
   private User user;
   /**
    * Reset to 0 on each bind; 0 means no post id is known yet, so openReferenceDetail tries to
    * parse one from the comment's detail id.
    */
   private long postId = 0L;
   private String detailId = "";
   private Post post;
   private View topDivider;
   private View bottomDivider;
   private String domainId;

   public ForumRemindCommentCard(Context context) {
      super(context);
   }

   /**
    * Requires post to be non-null. Statuses 1, 2, 3 and 4 each toast the message for their own
    * error code; status 0 opens the referenced item; any other status does nothing.
    */
   private void showStatusToast() {
      if (this.post.getStatus_() == 1) {
         ToastManager.showOnMainThread(this.context.getString(ForumErrorMapper.INSTANCE.buildErrorStyle(400006).getMessageResId()));
      } else if (this.post.getStatus_() == 2) {
         ToastManager.showOnMainThread(this.context.getString(ForumErrorMapper.INSTANCE.buildErrorStyle(400007).getMessageResId()));
      } else if (this.post.getStatus_() == 3) {
         ToastManager.showOnMainThread(this.context.getString(ForumErrorMapper.INSTANCE.buildErrorStyle(400008).getMessageResId()));
      } else if (this.post.getStatus_() == 4) {
         ToastManager.showOnMainThread(this.context.getString(ForumErrorMapper.INSTANCE.buildErrorStyle(400011).getMessageResId()));
      } else {
         if (this.post.getStatus_() == 0) {
            this.openReferenceDetail();
         }

      }
   }

   /**
    * Passes 1 to 5 through and maps any other value to 0, so the reference view only ever gets a
    * type in 0..5; for example 7 becomes 0.
    */
   private int convertReferenceType() {
      int convertedType;
      switch(this.referenceType) {
      case 1:
         convertedType = 1;
         break;
      case 2:
         convertedType = 2;
         break;
      case 3:
         convertedType = 3;
         break;
      case 4:
         convertedType = 4;
         break;
      case 5:
         convertedType = 5;
         break;
      default:
         convertedType = 0;
      }

      return convertedType;
   }

   /**
    * Types 2 and 3 open a post by postId, types 4 and 5 open a reply using detailId and the
    * comment's reply id, and all other types fall through to the last line and open the comment's
    * own id.
    */
   private void openReferenceDetail() {
      int type = this.referenceType;
      if (type != 2 && type != 3) {
         if (type == 4 || type == 5) {
            ForumActionDispatcher.getInstance().openReply(this.context, this.user, this.referenceType, this.detailId, this.post.getReplyId_(), this.domainId);
            return;
         }
      } else {
         // No post id came from the reference, so the comment's decoded detail id is tried. For
         // example "post_detail|x|123,abc" splits to a third field "123,abc" and gives 123. If the
         // id lacks "post_detail|", the post is still opened with 0. If it has fewer than three
         // fields, nothing opens.
         if (this.postId == 0L) {
            String decodedId = UriMethodImpl.decode(this.post.getDetailId_());
            if (decodedId != null && decodedId.contains("post_detail|")) {
               String[] parts = decodedId.split("[|]");
               if (parts.length < 3) {
                  return;
               }

               // the third field holds the post id, possibly followed by ",..."
               try {
                  String pidText = parts[2];
                  // An empty field reaches parseLong, which throws; the catch logs it and postId
                  // stays 0.
                  if (TextUtils.isEmpty(pidText) || !pidText.contains(",")) {
                     this.postId = Long.parseLong(pidText);
                  } else {
                     this.postId = Long.parseLong(SafeString.substring(pidText, 0, pidText.indexOf(",")));
                  }
               } catch (Exception e) {
                  ForumLog.error("ForumRemindCommentCard", "pid parse Exception");
               }
            }
         }

         // postId stays cached in the field, so later clicks skip the parse until the next bind
         // resets it.
         ForumActionDispatcher.getInstance().openPost(this.context, this.user, this.referenceType, this.postId, this.domainId);
         return;
      }

      ForumActionDispatcher.getInstance().openPost(this.context, this.user, this.referenceType, this.post.getId_(), this.domainId);
   }

   /**
    * Cards are reused, so each bind first shows the text, hides the image and toggle, clears
    * hasImage, and removes any icon left by showUnavailableStyle.
    */
   private void resetContentView() {
      this.contentView.setVisibility(View.VISIBLE);
      this.imageView.setVisibility(View.GONE);
      this.toggleTextView.setVisibility(View.GONE);
      this.hasImage = false;
      this.contentView.setCompoundDrawables(null, null, null, null);
   }

   /**
    * Needs a non-empty list, which bindContent checks. Only the first picture is used, and its
    * compressed URL is preferred when present. The toggle is shown whenever there is an image,
    * because an image can always be collapsed.
    */
   private void showImage(List<ImageInfo> images) {
      this.toggleTextView.setVisibility(View.VISIBLE);
      this.updateToggleText();
      String imageUrl;
      if (this.remindCardBean.isShow()) {
         this.imageView.setVisibility(View.VISIBLE);
      } else {
         this.imageView.setVisibility(View.GONE);
      }

      if (TextUtils.isEmpty(images.get(0).getImgCompress_())) {
         imageUrl = images.get(0).getImg_();
      } else {
         imageUrl = images.get(0).getImgCompress_();
      }

      // Available width is the screen width minus the end margin, the start cutout inset and 72dp.
      // For example, a 1080 px screen with a 48 px margin, no inset and 72dp at 3x density (216
      // px) gives 816 px.
      int maxWidth = ScreenUiHelper.getScreenWidth(this.createView().getContext()) - ScreenUiHelper.getDefaultEndMargin(this.context) - ScreenUiHelper.getStartCutoutInset(this.context) - UiHelper.dpToPx(this.context, 72);
      // The size is applied before loading, so the placeholder already takes the final box.
      this.setImageSize(this.imageView, maxWidth, imageUrl, images.get(0).getImgWidth(), images.get(0).getImgHeight());
      this.loadImage(this.imageView, imageUrl);
      this.hasImage = true;
   }

   /**
    * Collapsing hides the image and shows the expand label. Expanding shows the image only if this
    * bind had one. The text fold is toggled in step with the flag.
    */
   private void toggleShow() {
      boolean show;
      if (this.remindCardBean.isShow()) {
         this.imageView.setVisibility(View.GONE);
         this.toggleTextView.setText(ForumString.expand);
         show = false;
      } else {
         if (this.hasImage) {
            this.imageView.setVisibility(View.VISIBLE);
         }

         this.toggleTextView.setText(ForumString.collapse);
         show = true;
      }

      this.remindCardBean.setShow(show);
      this.contentView.toggleExpanded();
   }

   /**
    * Checks run in order: a missing comment toasts error 400012, and statuses 4 and 3 get their
    * own short toasts. A reference with status 1 is then blocked with 400006. Only after these
    * does showStatusToast decide.
    */
   private void onReplyClick(View view) {
      if (this.post == null) {
         ToastManager.showOnMainThread(this.context.getString(ForumErrorMapper.INSTANCE.buildErrorStyle(400012).getMessageResId()));
      } else if (this.post.getStatus_() == 4) {
         ToastManager.makeText(view.getContext(), ForumString.replyStatusFourToast, 0).show();
      } else if (this.post.getStatus_() == 3) {
         ToastManager.makeText(view.getContext(), ForumString.replyStatusThreeToast, 0).show();
      } else {
         if (this.remindCardBean.getReference_() != null && this.remindCardBean.getReference_().getStatus_() == 1) {
            ToastManager.showOnMainThread(this.context.getString(ForumErrorMapper.INSTANCE.buildErrorStyle(400006).getMessageResId()));
            return;
         }

         this.showStatusToast();
      }

   }

   /**
    * Runs on every setCardBean and needs the views from bindCard.
    */
   private void bindBean(ForumRemindCommentCardBean forumRemindCommentCardBean) {
      if (forumRemindCommentCardBean.isNewCardPositionShow()) {
         this.topDivider.setVisibility(View.VISIBLE);
      } else {
         this.topDivider.setVisibility(View.GONE);
      }

      this.user = forumRemindCommentCardBean.getUser_();
      this.domainId = forumRemindCommentCardBean.getDomainId();
      this.referenceUserView.setDomainId(this.domainId);
      if (this.user != null) {
         this.referenceUserView.setUser(this.user);
      }

      this.referenceType = forumRemindCommentCardBean.getType_();
      // Runs before the status and content binding, which then set visibility, text and icon again
      // for this bean.
      this.resetContentView();
      this.post = forumRemindCommentCardBean.getComment_();
      if (this.post != null) {
         this.setStatusText();
         PostTime postTime = this.post.getPostTime_();
         if (postTime != null) {
            this.referenceUserView.setSectionName(ThreadTimeUtil.getRelativeTime(this.context, postTime));
         }
      } else {
         // A missing comment shows the unavailable icon, no time and the 400012 error text.
         this.showUnavailableStyle();
         this.referenceUserView.setSectionName(null);
         this.contentView.setText(ForumErrorMapper.INSTANCE.buildErrorStyle(400012).getMessageResId());
      }

      // Reset so a reused card never keeps a post or detail id from the previous bean.
      this.postId = 0L;
      this.detailId = "";
      CommentReference reference = forumRemindCommentCardBean.getReference_();
      boolean isForumDetail;
      if (reference != null) {
         this.detailId = reference.getDetailId_();
         // Detail ids for app comments or replies are not forum posts, so no post id is parsed
         // from them; a null id is also excluded.
         if (this.detailId != null && !this.detailId.contains("app_detail_comment") && !this.detailId.contains("app_detail_reply")) {
            isForumDetail = true;
         } else {
            isForumDetail = false;
         }

         // The post id is the text after the last "|" of the decoded id; for example "a|b|456"
         // gives 456. A non-numeric tail throws and is logged, leaving postId at 0 for the
         // fallback in openReferenceDetail.
         if (isForumDetail && this.detailId.contains("|")) {
            try {
               String decodedId = UriMethodImpl.decode(this.detailId);
               this.postId = Long.parseLong(SafeString.substring(decodedId, decodedId.lastIndexOf("|") + 1));
            } catch (Exception e) {
               ForumLog.error("ForumRemindCommentCard", "Parse detail id Exception");
            }
         }

         // The type is set before setReference so the view renders with it.
         reference.setType(this.convertReferenceType());
      }

      // Title width is the screen width minus 72dp, the reference inner padding and one card
      // horizontal margin.
      int titleWidth = ScreenUiHelper.getScreenWidth(this.context) - UiHelper.dpToPx(this.context, 72) - this.context.getResources().getDimensionPixelSize(ForumDimen.referenceInnerPadding) - this.context.getResources().getDimensionPixelSize(ForumDimen.cardHorizontalMargin);
      this.referenceView.setPostTitleWidth(titleWidth);
      this.referenceView.setReference(reference);
      this.referenceView.setDomainId(forumRemindCommentCardBean.getDomainId());
   }

   /**
    * With both dimensions known, the height keeps the aspect ratio. A GIF narrower than maxWidth
    * keeps its own width; anything else is stretched to maxWidth. For example, a 400x300 JPEG with
    * maxWidth 800 gives ratio 0.75 and an 800x600 box. A 400x300 GIF stays 400x300. If either
    * dimension is 0 or less, the box is maxWidth wide and half as high, so 800x400.
    */
   private void setImageSize(ImageView view, int maxWidth, String url, int imageWidth, int imageHeight) {
      boolean isGif = ImageLoader5.isGifUrl(url);
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      int height;
      float ratio;
      if (imageWidth > 0 && imageHeight > 0) {
         ratio = (float)imageHeight / (float)imageWidth;
         int scaledHeight;
         // GIFs narrower than the available width keep their own size
         if (isGif && imageWidth < maxWidth) {
            layoutParams.width = imageWidth;
            scaledHeight = (int)((float)imageWidth * ratio);
         } else {
            layoutParams.width = maxWidth;
            ratio *= (float)maxWidth;
            scaledHeight = (int)ratio;
         }

         height = scaledHeight;
      } else {
         layoutParams.width = maxWidth;
         ratio = (float)maxWidth * 0.5F;
         height = (int)ratio;
      }

      layoutParams.height = height;
      view.setLayoutParams(layoutParams);
   }

   /**
    * Grays the text and adds a 64x64 px icon with 8 px padding. The icon goes to the right of the
    * text when FormatUtils.isFeatureEnabled returns true, otherwise to the left.
    */
   private void showUnavailableStyle() {
      Drawable drawable = this.context.getResources().getDrawable(ForumDrawable.unavailableIcon);
      // setCompoundDrawables uses the drawable's bounds as they are, so they must be set first or
      // the icon has no size.
      drawable.setBounds(0, 0, 64, 64);
      this.contentView.setTextColor(ApplicationWrapper.getInstance().getContext().getResources().getColor(ForumColor.secondaryText));
      if (FormatUtils.isFeatureEnabled(this.context)) {
         this.contentView.setCompoundDrawables(null, null, drawable, null);
      } else {
         this.contentView.setCompoundDrawables(drawable, null, null, null);
      }

      this.contentView.setCompoundDrawablePadding(8);
   }

   /**
    * Shows the collapse label while the bean's show flag is set, otherwise the expand label.
    */
   private void updateToggleText() {
      if (this.remindCardBean.isShow()) {
         this.toggleTextView.setText(ForumString.collapse);
      } else {
         this.toggleTextView.setText(ForumString.expand);
      }

   }

   /**
    * Does nothing for a null view or an empty URL. A height above 4096 px is clamped, and
    * FIT_START scales the tall image down inside that box, pinned to its start. GIF URLs go
    * through the GIF loader.
    */
   private void loadImage(ImageView view, String url) {
      if (view != null && !TextUtils.isEmpty(url)) {
         ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
         if (layoutParams.height > 4096) {
            view.setScaleType(ImageView.ScaleType.FIT_START);
            layoutParams.height = 4096;
            view.setLayoutParams(layoutParams);
         }

         if (ImageLoader5.isGifUrl(url)) {
            ImageUtils2.loadGifImage(view, url, "image_default_icon");
         } else {
            ImageUtils2.loadImageWithIconName(view, url, "image_default_icon");
         }
      }

   }

   /**
    * Status 0 binds the real content, and statuses 1 and 2 show fixed texts. Statuses 3 and 4
    * choose text by reference type. Any other status sets no text here.
    */
   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   private void setStatusText() {
      if (this.post.getStatus_() == 0) {
         this.bindContent();
      } else if (this.post.getStatus_() == 1) {
         this.showUnavailableStyle();
         this.contentView.setText(ForumString.statusOneText);
      } else if (this.post.getStatus_() == 2) {
         this.showUnavailableStyle();
         this.contentView.setText(ForumString.statusTwoText);
      } else if (this.post.getStatus_() == 3) {
         this.setTextByType(ForumString.statusThreeTypeOne, ForumString.statusThreeTypeTwo, ForumString.statusThreeTypeFour, ForumString.statusThreeDefault);
      } else if (this.post.getStatus_() == 4) {
         this.setTextByType(ForumString.statusFourTypeOne, ForumString.statusFourTypeTwo, ForumString.statusFourTypeTwo, ForumString.statusFourDefault);
      }

   }

   /**
    * Always applies the unavailable style first. Type 1 uses the first text, 2 and 3 the second, 4
    * and 5 the third, and any other type the default.
    */
   private void setTextByType(int typeOneText, int typeTwoText, int typeFourText, int defaultText) {
      this.showUnavailableStyle();
      int type = this.referenceType;
      if (type == 1) {
         this.contentView.setText(typeOneText);
      } else if (type != 2 && type != 3) {
         if (type != 4 && type != 5) {
            this.contentView.setText(defaultText);
         } else {
            this.contentView.setText(typeFourText);
         }
      } else {
         this.contentView.setText(typeTwoText);
      }

   }

   /**
    * A null content hides the text and also skips the pictures. Pictures are bound before the text
    * because setContentText reads hasImage for its image-only placeholder.
    */
   private void bindContent() {
      String content = this.post.getContent_();
      if (content == null) {
         this.contentView.setVisibility(View.GONE);
      } else {
         List<ImageInfo> pics = this.post.getPics_();
         if (pics != null && pics.size() > 0) {
            this.showImage(pics);
         }

         this.setContentText(content);
      }

   }

   /**
    * Sets the primary text color first, undoing the gray that showUnavailableStyle may have
    * applied on an earlier bind.
    */
   private void setContentText(String content) {
      this.contentView.setTextColor(ApplicationWrapper.getInstance().getContext().getResources().getColor(ForumColor.primaryText));
      SpannableStringBuilder builder;
      // An empty comment that has a picture shows a fixed image-only string instead of nothing.
      if ("".equals(content) && this.hasImage) {
         builder = new SpannableStringBuilder(this.context.getResources().getString(ForumResources.imageOnlyContent));
      } else {
         // "[br]" markers in the stored text become real line breaks.
         String text = content.replace("[br]", "\n");
         ForegroundColorSpan span = new ForegroundColorSpan(ApplicationWrapper.getInstance().getContext().getResources().getColor(ForumColor.secondaryText));
         // The text is placed into a localized format, and everything before its last occurrence
         // is colored as secondary. For example, "Reply: %s" with "hi" gives "Reply: hi",
         // textStart 7, and a span over 0..7.
         String formatted = String.format(Locale.ENGLISH, this.context.getResources().getString(ForumString.contentFormat), text);
         int textStart = formatted.lastIndexOf(text);
         builder = new SpannableStringBuilder(formatted);

         try {
            builder.setSpan(span, 0, textStart, 17);
            // Only type 1 replaces the inserted text in place with its UBB-formatted spans. Any
            // exception here is logged, and the builder is used as it stands.
            if (this.referenceType == 1) {
               builder.replace(textStart, textStart + text.length(), UbbContentFormatManager.getUbbContentFormat().buildCommentSpanString(this.context, text));
            }
         } catch (Exception e) {
            ForumLog.debug("ForumRemindCommentCard", "setSpan error");
         }
      }

      // Shows the toggle when there is an image or the text is long enough to fold, then re-syncs
      // its label.
      this.contentView.setOnContentChangedListener(new FoldTextView.ContentChangedListener() {
         @Override
         public void onContentChanged(boolean foldable) {
            if (ForumRemindCommentCard.this.hasImage || foldable) {
               ForumRemindCommentCard.this.toggleTextView.setVisibility(View.VISIBLE);
            } else {
               ForumRemindCommentCard.this.toggleTextView.setVisibility(View.GONE);
            }

            ForumRemindCommentCard.this.updateToggleText();
         }
      });
      // Needed so link spans in the formatted text respond to taps.
      this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
      int maxWidth = ScreenUiHelper.getScreenWidth(this.context) - UiHelper.dpToPx(this.context, 72) - ScreenUiHelper.getDefaultEndMargin(this.context) - ScreenUiHelper.getStartCutoutInset(this.context);
      // The bean's show flag is passed so the fold state matches the stored expand state.
      this.contentView.setContent(builder, this.remindCardBean.isShow(), maxWidth);
   }

   /**
    * Beans of any other type are ignored after the superclass call. The bottom divider shows
    * unless the bean is the last on its page.
    */
   @Override
   public void setCardBean(CardBean bean) {
      super.setCardBean(bean);
      if (bean instanceof ForumRemindCommentCardBean) {
         this.remindCardBean = (ForumRemindCommentCardBean)bean;
         this.bindBean(this.remindCardBean);
         if (this.hasMoreChunks()) {
            this.bottomDivider.setVisibility(View.VISIBLE);
         } else {
            this.bottomDivider.setVisibility(View.GONE);
         }

      }
   }

   /**
    * Looks up every view the binding writes to. Taps on the comment layout and on its text both go
    * through onVisibilityChanged(false) to open the comment's detail, using throttled listeners.
    */
   @Override
   public BaseCard bindCard(View view) {
      this.setRootView(view);
      ScreenUiHelper.addStartEndPaddingById(view, ForumId.cardContainer);
      this.referenceUserView = (CommentReferenceUserView)view.findViewById(ForumId.referenceUser);
      this.referenceUserView.setUserContentClickLisenter(this);
      this.contentView = (FoldTextView)view.findViewById(ForumId.commentContent);
      this.imageView = (ImageView)view.findViewById(ForumId.commentImage);
      this.toggleTextView = (TextView)view.findViewById(ForumId.expandToggle);
      this.toggleTextView.setOnClickListener(this);
      view.findViewById(ForumId.replyButton).setOnClickListener(new ThrottledClickListener() {
         @Override
         public void onThrottledClick(View clickedView) {
            ForumRemindCommentCard.this.onReplyClick(clickedView);
         }
      });
      this.referenceView = (CommentReferenceView)view.findViewById(ForumId.commentReference);
      this.topDivider = view.findViewById(ForumId.newPositionDivider);
      // The top divider stays hidden until a bean asks for it.
      this.topDivider.setVisibility(View.GONE);
      this.bottomDivider = view.findViewById(ForumId.bottomDivider);
      ((LinearLayout)view.findViewById(ForumId.commentLayout)).setOnClickListener(new ThrottledClickListener() {
         @Override
         public void onThrottledClick(View clickedView) {
            ForumRemindCommentCard.this.onVisibilityChanged(false);
         }
      });
      this.contentView.setOnClickListener(new ThrottledClickListener() {
         @Override
         public void onThrottledClick(View clickedView) {
            ForumRemindCommentCard.this.onVisibilityChanged(false);
         }
      });
      return this;
   }

   @Override
   protected boolean hasMoreChunks() {
      // False when no bean is bound; otherwise true unless the bean is the page's last.
      return this.cardBean == null ? false : !this.cardBean.isPageLast();
   }

   /**
    * Serves as the open action for comment taps. An empty detail id does nothing, not even the
    * click report. App comment and reply ids open through openAppComment, except for status 4. Any
    * other id opens through openDetail.
    */
   @Override
   public void onVisibilityChanged(boolean visible) {
      if (this.post != null) {
         String postDetailId = this.post.getDetailId_();
         if (!TextUtils.isEmpty(postDetailId)) {
            CardReportData cardInfo = new CardReportData.Builder().detailId(postDetailId).build();
            CardReportClickHelper.onCardClicked(this.context, cardInfo);
            if (postDetailId.contains("app_detail_comment") || postDetailId.contains("app_detail_reply")) {
               if (this.post.getStatus_() == 4) {
                  return;
               }

               ForumActionDispatcher.openAppComment(this.context, postDetailId);
            } else {
               ForumActionDispatcher.getInstance().openDetail(this.context, this.post.getDetailId_(), 0, this.domainId);
            }

         }
      }
   }

   /**
    * This listener is also given to the user header view, but only clicks whose id is the expand
    * toggle do anything.
    */
   @Override
   public void onClick(View view) {
      if (ForumId.expandToggle == view.getId()) {
         this.toggleShow();
      }

   }
}
