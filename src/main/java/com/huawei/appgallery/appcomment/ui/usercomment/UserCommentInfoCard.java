/*
 * Binds one user comment, held in a UserCommentInfoCardBean, to the views of a comment card:
 * avatar and nickname, foldable text, rating, time, like and dislike state and counts, reply
 * count, the app the comment belongs to, and its review status. bindCard must run first, to look
 * up every view and hook up the fold listeners. setCardBean then stores the bean and its
 * CommentInfo and calls bindCommentData, which runs the update helpers in turn. Folding is driven
 * by FoldTextView callbacks and by taps on the toggle button, and onClick writes the fold state
 * back into CommentInfo so a later bind restores it. The public getters expose the clickable
 * layouts so the owning node can attach its listeners.
 */
package com.huawei.appgallery.appcomment.ui.usercomment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.impl.bean.UserCommentInfoCardBean;
import com.huawei.appgallery.appcomment.ui.view.FoldTextView;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.CommentTimeFormatter;
import com.tortetia.litegames.DimenRes3;
import com.tortetia.litegames.DrawableRes2;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.PluralsRes;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.StringUtils2;

public class UserCommentInfoCard extends BaseDistCard
        implements FoldTextView.FoldListener, FoldTextView.FoldStateListener, View.OnClickListener {

    /**
     * Its tag holds the last avatar URL loaded into it, or an empty string after the default icon
     * is shown; updatePhoto compares against it to avoid loading the same URL twice.
     */
    private ImageView headImageView;
    private TextView approveCountView;
    private TextView dissCountView;
    private TextView replyCountView;
    private FoldTextView contentFoldText;

    private LinearLayout actionLayout;
    private LinearLayout popMenuLayout;
    private LinearLayout shareLayout;
    private LinearLayout moreLayout;

    private RatingBar ratingBar;

    private TextView timeView;
    private TextView accountNameView;
    private ImageView likeImageView;
    private ImageView dissImageView;
    private ImageView shareImageView;

    private View topSpacerView;
    private View indentView;
    private View contentContainer;
    private View ratingContainer;

    private HwTextView foldToggleView;
    private View toggleContainer;

    /**
     * Both are assigned together in setCardBean, where commentInfo is taken from the bean; onClick
     * also writes into commentInfo. They stay null until a UserCommentInfoCardBean has been bound.
     */
    private UserCommentInfoCardBean cardBean;
    private UserCommentInfoCardBean.CommentInfo commentInfo;

    private ImageView appIconView;
    private TextView appNameView;
    private TextView kindNameView;
    private TextView starsView;
    private TextView statusText;
    private View statusContainer;

    public UserCommentInfoCard(Context context) {
        super(context);
    }

    /**
     * The toggle container is VISIBLE when hasMoreChunks() is true and GONE otherwise. The top
     * spacer gets comment_item_margin_top unless the bean is the first chunk. The margin is
     * written on every call, so a view that earlier got the margin goes back to 0 when it shows a
     * first chunk.
     */
    private void updateTopMargin(UserCommentInfoCardBean userCommentInfoCardBean) {
        int toggleVisible = hasMoreChunks() ? View.VISIBLE : View.GONE;
        toggleContainer.setVisibility(toggleVisible);

        int topMargin = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topSpacerView.getLayoutParams();
        if (!userCommentInfoCardBean.isFirstChunk()) {
            topMargin = (int) context.getResources().getDimension(DimenRes3.comment_item_margin_top);
        }
        lp.topMargin = topMargin;
        topSpacerView.setLayoutParams(lp);
    }

    /**
     * Runs every per-field update for the bound comment in a fixed order. It reads both the
     * parameter and the commentInfo field, so setCardBean must assign commentInfo before calling
     * it.
     */
    private void bindCommentData(UserCommentInfoCardBean userCommentInfoCardBean) {
        //设置评论边距
        updateTopMargin(userCommentInfoCardBean);
        //头像、昵称
        updatePhoto();
        //设置文字内容，折叠隐藏全文
        updateContent(commentInfo.getCommentInfo_(), commentInfo.isAll());

        //设置评论打分信息
        float score = 0.0f;
        // A null or empty rating leaves score at 0 without logging. An unparsable one such as
        // "abc" is logged and also gives 0, so setRating below always receives a value computed
        // for this comment.
        try {
            if (!TextUtils.isEmpty(commentInfo.getRating_())) {
                score = Float.parseFloat(commentInfo.getRating_());
            }
        } catch (NumberFormatException e) {
            AppCommentType.INSTANCE.w("", "rating value error, rating:"
                    + commentInfo.getRating_() + e.toString());
        }
        ratingBar.setRating(score);

        // The plural quantity and the formatted number both use the truncated score, so a rating
        // of "4.5" shows 4.5 on the bar but is described with 4.
        String contentDescriptionRating = context.getResources()
                .getQuantityString(PluralsRes.comment_rating_description,
                        (int) score,
                        (int) score);

        ratingContainer.setContentDescription(contentDescriptionRating);

        //设置评论时间
        String time = CommentTimeFormatter
                .formatCommentTime(context, commentInfo.getOperTimeStamp_());

        setTextOrHide(timeView, time);

        updateLikeDissIcons(userCommentInfoCardBean);

        // 踩的次数和赞同次数
        updateCounts(userCommentInfoCardBean);

        // 内容描述更新
        updateContentDescriptions(userCommentInfoCardBean);

        // 评论回复
        setCountOrHide(replyCountView, userCommentInfoCardBean.getCommentInfo_().getReplyCounts_(),
                replyCountView.getContext().getString(AnalyticsEvents.reply));
        shareImageView.setContentDescription(replyCountView.getContext().getString(AnalyticsEvents.reply));

        // The pop menu is shown only for data type 0; every other value hides it.
        if (userCommentInfoCardBean.getDataType_() != 0) {
            popMenuLayout.setVisibility(View.GONE);
        } else {
            popMenuLayout.setVisibility(View.VISIBLE);
        }

        // Applies side margins of 0 and comment_share_margin in pixels to the share layout when
        // the comment has a non-zero share entrance or the region flag is not set; otherwise the
        // layout's margins are not touched here.
        if (commentInfo.getShareEntrance() != 0 || !HomeCountryUtils.isRegionFlagSet()) {
            ScreenUiHelper.setSideMargins(shareLayout, 0, context.getResources()
                    .getDimensionPixelSize(DimenRes3.comment_share_margin));
        }

        // 评论对应的APP信息
        bindAppInfo();
        // 审核状态
        updateStatus();
    }

    /**
     * A flag value of exactly 1 selects the filled icon; any other value, 0 or otherwise, falls
     * back to the outline icon.
     */
    private void updateLikeDissIcons(UserCommentInfoCardBean userCommentInfoCardBean) {
        //设置踩状态
        if (userCommentInfoCardBean.getCommentInfo_().getDissed_() == 1) {
            dissImageView.setBackgroundResource(DrawableRes2.ic_comment_dissed);
        } else {
            dissImageView.setBackgroundResource(DrawableRes2.ic_comment_diss);
        }
        //设置赞同状态
        if (userCommentInfoCardBean.getCommentInfo_().getLiked_() == 1) {
            likeImageView.setBackgroundResource(DrawableRes2.ic_comment_liked);
        } else {
            likeImageView.setBackgroundResource(DrawableRes2.ic_comment_like);
        }
    }

    /**
     * Loads the app icon with a placeholder, and hides the app name and kind name views when their
     * text is null or empty. The stars text appends a suffix string, read through the application
     * context, to getStars_(); it is set without any change to visibility.
     */
    private void bindAppInfo() {
        String iconUrl = cardBean.getIcon_();
        ImageLoader.loadImageRes(appIconView, iconUrl, DrawableRes2.app_icon_placeholder);
        setTextOrHide(appNameView, cardBean.getAppName_());
        setTextOrHide(kindNameView, commentInfo.getKindName_());

        String starsStr = commentInfo.getStars_() + ApplicationWrapper.getInstance().getContext().getResources()
                .getString(AnalyticsEvents.comment_stars_suffix);
        starsView.setText(starsStr);
    }

    /**
     * Null or empty content hides the fold text view. Otherwise, isAll (which onClick stores from
     * isFolded()) picks the same toggle label that onFoldStateChanged would pick for that fold
     * state, and is passed on so the FoldTextView starts in that state.
     */
    private void updateContent(String commentContent, boolean isAll) {
        if (TextUtils.isEmpty(commentContent)) {
            contentFoldText.setVisibility(View.GONE);
        } else {
            contentFoldText.setVisibility(View.VISIBLE);
            //设置全文状态
            int stringRes = AnalyticsEvents.discover_comment_folded_text;
            if (isAll) {
                stringRes = AnalyticsEvents.discover_comment_all_text;
            }
            foldToggleView.setText(foldToggleView.getContext().getString(stringRes));
            contentFoldText.setContent(commentContent, isAll);
        }
    }

    /**
     * Status 4 shows the not-passed label and status 3 the checking label; any other status hides
     * the whole status container.
     */
    private void updateStatus() {
        int status = commentInfo.getStatus_();
        switch (status) {
            case 4:
                statusText.setText(AnalyticsEvents.appcomment_not_pass);
                statusContainer.setVisibility(View.VISIBLE);
                break;
            case 3:
                statusText.setText(AnalyticsEvents.appcomment_checking);
                statusContainer.setVisibility(View.VISIBLE);
                break;
            default:
                statusContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * These mirror the icons chosen in updateLikeDissIcons: a flag of 1 announces the cancel
     * action, and any other value announces the plain like or dislike action.
     */
    private void updateContentDescriptions(UserCommentInfoCardBean userCommentInfoCardBean) {
        likeImageView.setContentDescription(userCommentInfoCardBean.getCommentInfo_().getLiked_() == 1
                ? context.getString(AnalyticsEvents.appcomment_cancel_like_content_description)
                : context.getString(AnalyticsEvents.appcomment_like_content_description));
        dissImageView.setContentDescription(userCommentInfoCardBean.getCommentInfo_().getDissed_() == 1
                ? context.getString(AnalyticsEvents.appcomment_cancel_hate_content_description)
                : context.getString(AnalyticsEvents.appcomment_hate_content_description));
    }

    /**
     * A count of 0 or below hides the view. A positive count is formatted by
     * StringUtils2.formatDouble and passed through setTextOrHide, which still hides the view if
     * the formatted text comes back empty.
     */
    private void updateCounts(UserCommentInfoCardBean userCommentInfoCardBean) {
        if (userCommentInfoCardBean.getCommentInfo_().getDissCounts_() > 0) {
            dissCountView.setVisibility(View.VISIBLE);
            setTextOrHide(dissCountView, StringUtils2
                    .formatDouble(userCommentInfoCardBean.getCommentInfo_().getDissCounts_()));
        } else {
            dissCountView.setVisibility(View.GONE);
        }

        if (userCommentInfoCardBean.getCommentInfo_().getApproveCounts_() > 0) {
            approveCountView.setVisibility(View.VISIBLE);
            setTextOrHide(approveCountView, StringUtils2
                    .formatDouble(userCommentInfoCardBean.getCommentInfo_().getApproveCounts_()));
        } else {
            approveCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text hides the view; any other text makes it visible and sets it, so callers
     * need not manage visibility themselves.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Unlike updateCounts, any non-zero count, negative ones included, is shown formatted. For 0
     * the view is hidden and its text is set to the given fallback label.
     */
    private void setCountOrHide(TextView textView, int count, String text) {
        if (count != 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(StringUtils2.formatDouble(count));
        } else {
            textView.setVisibility(View.GONE);
            textView.setText(text);
        }
    }

    /**
     * A non-empty URL is loaded only when it differs from the URL in the view's tag, and a null
     * tag never matches, so the first bind loads. An empty URL shows the default head icon and
     * sets the tag to "", so the next real URL is loaded again.
     */
    private void updatePhoto() {
        String photoUrl = commentInfo.getPhotoUrl_();
        if (!TextUtils.isEmpty(photoUrl)) {
            if (!photoUrl.equals((String) headImageView.getTag())) {
                headImageView.setTag(photoUrl);
                ImageLoader.loadImage(headImageView, photoUrl, "head_default_icon");
            }
        } else {
            headImageView.setImageResource(DrawableRes2.default_head_icon);
            headImageView.setTag("");
        }

        // The account name is put into the comment_account_name format string before setTextOrHide
        // decides visibility.
        String nickName = context.getString(AnalyticsEvents.comment_account_name, commentInfo.getAccountName_());
        setTextOrHide(accountNameView, nickName);
    }

    /**
     * Requires bindCard to have run, since toggleContainer is used directly. The INVISIBLE set
     * here for no more chunks holds only for other bean types, which are not bound any further.
     * For a UserCommentInfoCardBean, updateTopMargin overwrites the visibility with VISIBLE or
     * GONE.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        // The base class receives the bean before hasMoreChunks() is consulted on the next line.
        super.setCardBean(cardBean);
        toggleContainer.setVisibility(hasMoreChunks() ? View.VISIBLE : View.INVISIBLE);
        if (cardBean instanceof UserCommentInfoCardBean) {
            this.cardBean = (UserCommentInfoCardBean) cardBean;
            commentInfo = this.cardBean.getCommentInfo_();
            bindCommentData(this.cardBean);
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        // Looks up every view from the inflated card layout. The fold text view and toggle button
        // must be found before the listener calls below, and indentView before its margin is set.
        setIndentView(view.findViewById(ResourceIds19.indent_view));
        setContentFoldText(view.findViewById(ResourceIds19.content_fold_text));
        setRatingBar(view.findViewById(ResourceIds19.rating_bar));
        setContentContainer(view.findViewById(ResourceIds19.content_container));
        setShareLayout(view.findViewById(ResourceIds19.share_layout));
        setPopMenuLayout(view.findViewById(ResourceIds19.pop_menu_layout));
        setReplyCountView(view.findViewById(ResourceIds19.reply_count));
        setActionLayout(view.findViewById(ResourceIds19.action_layout));
        setApproveCountView(view.findViewById(ResourceIds19.approve_count));
        setMoreLayout(view.findViewById(ResourceIds19.more_layout));
        setDissCountView(view.findViewById(ResourceIds19.diss_count));
        ratingContainer = view.findViewById(ResourceIds19.rating_container);
        headImageView = view.findViewById(ResourceIds19.head_image);
        topSpacerView = view.findViewById(ResourceIds19.top_spacer);
        statusText = view.findViewById(ResourceIds19.status_text);
        timeView = (TextView)view.findViewById(ResourceIds19.time_text);
        accountNameView = (TextView)view.findViewById(ResourceIds19.account_name);
        likeImageView = (ImageView) view.findViewById(ResourceIds19.like_image);
        dissImageView = (ImageView) view.findViewById(ResourceIds19.diss_image);
        shareImageView = (ImageView) view.findViewById(ResourceIds19.share_image);
        toggleContainer = view.findViewById(ResourceIds19.toggle_container);
        foldToggleView = view.findViewById(ResourceIds19.unfolded_button);

        appIconView = view.findViewById(ResourceIds19.app_icon);
        appNameView = (TextView) view.findViewById(ResourceIds19.app_name);
        kindNameView = (TextView) view.findViewById(ResourceIds19.kind_name);
        starsView = (TextView) view.findViewById(ResourceIds19.stars_text);

        // The card itself receives fold changes, fold state changes and toggle button taps, and
        // each fold callback is handed foldToggleView to update.
        contentFoldText.setFoldListener(this, foldToggleView);
        contentFoldText.setFoldStateListener(this, foldToggleView);
        foldToggleView.setOnClickListener(this);

        statusContainer = view.findViewById(ResourceIds19.status_container);
        // The start margin is the indent start dimension plus twice the indent padding; for
        // example, 16 px and 8 px give 16 + 8 * 2 = 32 px.
        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) indentView.getLayoutParams();
        Context context = indentView.getContext();
        ps.setMarginStart(context.getResources().getDimensionPixelSize(DimenRes3.comment_indent_start)
                + context.getResources().getDimensionPixelSize(DimenRes3.comment_indent_padding) * 2);
        // The root view is set only after every field is assigned, and the card returns itself.
        setRootView(view);
        return this;
    }

    /**
     * These getters return views found in bindCard, so they are null until it has run;
     * UserCommentNode uses them to attach its click listeners.
     */
    public TextView getApproveCountView() {
        return approveCountView;
    }

    public LinearLayout getActionLayout() {
        return actionLayout;
    }

    public FoldTextView getContentFoldText() {
        return contentFoldText;
    }

    public LinearLayout getPopMenuLayout() {
        return popMenuLayout;
    }

    public TextView getDissCountView() {
        return dissCountView;
    }

    public LinearLayout getMoreLayout() {
        return moreLayout;
    }

    public LinearLayout getShareLayout() {
        return shareLayout;
    }

    public View getContentContainer() {
        return contentContainer;
    }

    /**
     * While the text is folded the toggle button is shown; otherwise it is set to GONE. A null
     * toggle view is ignored.
     */
    @Override
    public void onFoldChanged(boolean isFolded, HwTextView toggleTextView) {
        if (toggleTextView != null) {
            toggleTextView.setVisibility(isFolded ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A folded state shows the all-text label and an unfolded one shows the folded-text label,
     * matching the choice updateContent makes from isAll.
     */
    @Override
    public void onFoldStateChanged(boolean isFolded, HwTextView toggleTextView) {
        if (toggleTextView != null) {
            int resId = AnalyticsEvents.discover_comment_folded_text;
            if (isFolded) {
                resId = AnalyticsEvents.discover_comment_all_text;
            }
            toggleTextView.setText(toggleTextView.getContext().getString(resId));
        }
    }

    /**
     * Only taps on the toggle button act: the text is toggled and the new fold state is saved into
     * commentInfo, which needs a bean to have been bound. A later setCardBean with the same
     * CommentInfo then restores that state through updateContent.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds19.unfolded_button) {
            contentFoldText.toggleFold();
            commentInfo.setAll(contentFoldText.isFolded());
        }
    }

    /**
     * Setters used by bindCard to store the views it finds; only the diss count and more layout
     * setters are public.
     */
    private void setActionLayout(LinearLayout actionLayout) {
        this.actionLayout = actionLayout;
    }

    private void setApproveCountView(TextView approveCountView) {
        this.approveCountView = approveCountView;
    }

    private void setContentContainer(View contentContainer) {
        this.contentContainer = contentContainer;
    }

    private void setContentFoldText(FoldTextView contentFoldText) {
        this.contentFoldText = contentFoldText;
    }

    public void setDissCountView(TextView dissCountView) {
        this.dissCountView = dissCountView;
    }

    private void setIndentView(View indentView) {
        this.indentView = indentView;
    }

    public void setMoreLayout(LinearLayout moreLayout) {
        this.moreLayout = moreLayout;
    }

    private void setPopMenuLayout(LinearLayout popMenuLayout) {
        this.popMenuLayout = popMenuLayout;
    }

    private void setRatingBar(RatingBar ratingBar) {
        this.ratingBar = ratingBar;
    }

    private void setReplyCountView(TextView replyCountView) {
        this.replyCountView = replyCountView;
    }

    private void setShareLayout(LinearLayout shareLayout) {
        this.shareLayout = shareLayout;
    }
}
