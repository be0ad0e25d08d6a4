/*
 * Binds one user-reply record to the views of a reply card and keeps its fold, like and status
 * display in step with that record. A node calls bindCard once to look up the child views and
 * register the fold listeners, then passes data through setCardBean, which runs divider, review
 * and replied-comment binding in that order. The review step fills the reply text, time, nickname,
 * avatar, like state, status hint and app info. It ends by sizing the name and like-count views
 * once the replied-comment layout has a measured width. The bean's isAll flag is shared state: it
 * drives divider visibility and the fold state given to the fold view, and clicks on the expand
 * button write the new fold state back into it.
 */
package com.huawei.appgallery.appcomment.ui.usercomment;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.impl.bean.UserReplyInfoCardBean;
import com.huawei.appgallery.appcomment.ui.view.FoldTextView;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.ColorRes;
import com.tortetia.litegames.CommentTimeFormatter;
import com.tortetia.litegames.CommentUtil;
import com.tortetia.litegames.DimenRes3;
import com.tortetia.litegames.DrawableRes2;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.StringUtils2;

import java.util.Locale;

public class UserReplyInfoCard extends BaseDistCard
        implements View.OnClickListener, FoldTextView.FoldStateListener, FoldTextView.FoldListener {
    private LinearLayout contentLayout;
    private LinearLayout bottomLayout;
    private LinearLayout actionLayout;
    private LinearLayout footerLayout;
    private ImageView likeIconView;
    private TextView timeView;
    private TextView likeCountView;

    private TextView nameTextView;
    private FrameLayout replyContainer;
    private View repliedCommentLayout;
    /**
     * Last bean bound through setCardBean; onClick writes the fold state back into it, so it stays
     * null until a matching bean has been bound.
     */
    private UserReplyInfoCardBean replyBean;
    private ImageView headIconView;
    private TextView nickNameView;
    private FoldTextView foldTextView;
    private HwTextView expandButton;
    private View dividerView;
    private View spacerView;
    private TextView repliedCommentView;
    private ImageView appIconView;
    private HwTextView appNameView;
    private LinearLayout statusLayout;
    private HwTextView statusTextView;

    public UserReplyInfoCard(Context context) {
        super(context);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        // Beans of any other type leave the views and replyBean as the previous binding left them.
        if (cardBean instanceof UserReplyInfoCardBean) {
            replyBean = (UserReplyInfoCardBean) cardBean;
            bindBean(replyBean);
        }
    }

    private void bindBean(UserReplyInfoCardBean bean) {
        bindDivider(bean);
        bindReview(bean);
        bindRepliedComment(bean);
    }

    private void bindReview(UserReplyInfoCardBean bean) {
        bindReply(bean);
        String commentTime = CommentTimeFormatter.formatCommentTime(context,
                bean.getReviewReply_().getOperTimeStamp_());
        String nickName = bean.getReviewReply_().getNickName_();
        setTextOrHide(timeView, commentTime);
        setTextOrHide(nickNameView,
                context.getString(AnalyticsEvents.reply_nick_name_format, nickName));
        loadHeadIcon(headIconView, bean.getReviewReply_().getPhotoUrl_());
        updateContentDescription(nickName, commentTime);
        // A liked_ value of 1 selects the liked icon; any other value, including 0, shows the
        // unliked icon.
        int id = bean.getReviewReply_().getLiked_() == 1
                ? DrawableRes2.liked_icon
                : DrawableRes2.like_icon;
        likeIconView.setBackgroundResource(id);
        // A zero count hides the count view. Otherwise the count goes through formatDouble, and
        // setTextOrHide still hides the view if that result is empty.
        if (bean.getReviewReply_().getLikeCounts_() != 0) {
            likeCountView.setVisibility(View.VISIBLE);
            setTextOrHide(likeCountView,
                    StringUtils2.formatDouble(bean.getReviewReply_().getLikeCounts_()));
        } else {
            likeCountView.setVisibility(View.GONE);
        }
        // The accessibility description follows the same liked_ == 1 rule as the icon, so icon and
        // spoken state always agree.
        int resId = bean.getReviewReply_().getLiked_() == 1
                ? AnalyticsEvents.liked_description
                : AnalyticsEvents.unliked_description;
        likeIconView.setContentDescription(likeCountView.getContext().getString(resId));
        // Any non-zero data type hides the bottom layout and passes zero and the footer_margin
        // dimension to setSideMargins for the footer. Type 0 shows the bottom layout and leaves
        // the footer margins untouched.
        if (bean.getDataType_() != 0) {
            bottomLayout.setVisibility(View.GONE);
            ScreenUiHelper.setSideMargins(footerLayout, 0,
                    context.getResources().getDimensionPixelSize(DimenRes3.footer_margin));
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        bindReplyStatus(bean);

        // With an empty icon the view is cleared so a recycled card shows no other app's icon.
        if (!StringUtils.isEmpty(bean.getIcon_())) {
            ImageUtils2.loadImageWithIconName(appIconView, bean.getIcon_(), "app_default_icon");
        } else {
            appIconView.setImageDrawable(null);
        }
        setTextOrHide(appNameView, bean.getAppName_());
        adjustMaxWidth(bean);
    }

    private void bindReplyStatus(UserReplyInfoCardBean userReplyInfoCardBean) {
        // Both status views are optional in the layout; if either is missing, the status hint is
        // not bound at all.
        if (statusLayout == null || statusTextView == null) {
            return;
        }
        // 仅状态 3 和 4 显示状态提示
        int status = userReplyInfoCardBean.getReviewReply_().getStatus_();
        if (status == 4) {
            statusLayout.setVisibility(View.VISIBLE);
            statusTextView.setText(context.getResources().getString(AnalyticsEvents.reply_status_four_text));
        } else if (status != 3) {
            statusLayout.setVisibility(View.GONE);
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            statusTextView.setText(context.getResources().getString(AnalyticsEvents.reply_status_three_text));
        }
    }

    private void adjustMaxWidth(UserReplyInfoCardBean bean) {
        // Before the first layout pass the width is 0, so the same computation is posted back to
        // the view's queue and retried until a width has been measured.
        if (repliedCommentLayout.getWidth() == 0) {
            repliedCommentLayout.post(new Runnable() {
                @Override
                public void run() {
                    adjustMaxWidth(bean);
                }
            });
            return;
        }

        // Example: a 1000 px layout, a 48 px like icon, a 16 px margin and 8 px padding give (1000
        // - 96 - 32 - 16) / 2 = 428 px. That value becomes the max width of both the name and the
        // like count, so the two sides stay equal.
        int likeLayoutMargin = context.getResources().getDimensionPixelSize(DimenRes3.like_layout_margin);
        int likeLayoutPadding = context.getResources().getDimensionPixelSize(DimenRes3.like_layout_padding);

        // 计算两侧的最大可用空间
        int availableWidth = repliedCommentLayout.getWidth();
        int likeIconWidth = likeIconView.getWidth();

        // 计算每侧可用的最大宽度（确保完全对称）
        int maxWidthPerSide = (availableWidth - likeIconWidth * 2 - likeLayoutMargin * 2 - likeLayoutPadding * 2) / 2;

        // 设置最大宽度
        nameTextView.setMaxWidth(maxWidthPerSide);
        likeCountView.setMaxWidth(maxWidthPerSide);
    }

    private void bindRepliedComment(UserReplyInfoCardBean bean) {
        // The replied comment is read without a null check, so the bean must always carry one.
        UserReplyInfoCardBean.ReviewReply.RepliedComment repliedComment = bean.getReviewReply_().getRepliedComment_();
        String commentInfo = repliedComment.getCommentInfo_();
        String nickName = repliedComment.getNickName_();


        // The quoted comment is shown only when both its text and its author nickname are
        // non-empty.
        if (!TextUtils.isEmpty(commentInfo) && !TextUtils.isEmpty(nickName)) {
            repliedCommentLayout.setVisibility(View.VISIBLE);
            if (repliedCommentView != null) {
                repliedCommentView.setText(buildHighlightedText(nickName, commentInfo));
            }
        } else {
            repliedCommentLayout.setVisibility(View.GONE);
        }
    }

    private void bindReply(UserReplyInfoCardBean bean) {
        // If the fold view or its container is missing, reply binding is skipped and whatever was
        // shown before stays in place.
        if (foldTextView == null || replyContainer == null) {
            return;
        }
        String replyNickName = bean.getReviewReply_().getRespondentNickName_();
        String replyContent = bean.getReviewReply_().getReplyContent_();
        // A reply needs both a respondent nickname and content; if either is empty, the whole
        // container is hidden.
        if (TextUtils.isEmpty(replyNickName) || TextUtils.isEmpty(replyContent)) {
            replyContainer.setVisibility(View.GONE);
            return;
        }

        replyContainer.setVisibility(View.VISIBLE);
        String formattedContent = buildReplyText(replyNickName, replyContent);

        // bean.isAll() is handed to the fold view as its state, which restores the state that
        // onClick saved when the card is bound again.
        foldTextView.setContent(formattedContent, bean.isAll());
    }

    private SpannableStringBuilder buildHighlightedText(String nickName, String commentInfo) {
        String formatString = context.getString(AnalyticsEvents.replied_comment_format, nickName, commentInfo);

        SpannableString formatSpan = new SpannableString(formatString);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(formatSpan);

        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(
                context.getResources().getColor(ColorRes.replied_nick_name_color));

        // The highlight is placed at the first occurrence of the nickname in the formatted text.
        // If the format's prefix already contains the same characters, that earlier copy is the
        // one coloured.
        int nickNameStart = formatString.indexOf(nickName);

        spannableStringBuilder.setSpan(highlightSpan, nickNameStart,
                nickNameStart + nickName.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }


    private String buildReplyText(String replyNickName, String replyContent) {
        String stringFormat = context.getResources().getString(AnalyticsEvents.reply_content_format);
        // Locale.ENGLISH fixes the formatting locale for the reply_content_format resource
        // regardless of the device locale.
        String string =
                String.format(Locale.ENGLISH, stringFormat, replyNickName,
                        replyContent);

        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        ForegroundColorSpan replySpan =
                new ForegroundColorSpan(context.getResources().getColor(ColorRes.reply_prefix_color));
        builder.setSpan(replySpan, 0, string.lastIndexOf(replyContent),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder.toString();
    }


    private void bindDivider(UserReplyInfoCardBean bean) {
        if (dividerView != null) {
            // INVISIBLE rather than GONE keeps the divider's space, so the card height does not
            // change with the flag.
            dividerView.setVisibility(bean.isAll() ? View.VISIBLE : View.INVISIBLE);
        }

        if (spacerView == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spacerView.getLayoutParams();
        // Only the first chunk gets a zero top margin; every other card uses card_top_margin, with
        // the dimension truncated to whole pixels.
        int topMargin = bean.isFirstChunk()
                ? 0
                : (int) context.getResources().getDimension(DimenRes3.card_top_margin);
        params.topMargin = topMargin;
        spacerView.setLayoutParams(params);
    }

    /**
     * 设置头像
     */
    private void loadHeadIcon(ImageView headIcon, String sIconUrl) {
        // The view tag holds the URL last requested, so binding the same URL again skips a reload.
        // An empty URL shows the default head icon and resets the tag, so the next real URL is
        // always loaded.
        if (TextUtils.isEmpty(sIconUrl)) {
            headIcon.setImageResource(DrawableRes2.default_head_icon);
            headIcon.setTag("");
        } else if (!sIconUrl.equals((String) headIcon.getTag())) {
            headIcon.setTag(sIconUrl);
            ImageLoader.loadImage(headIcon, sIconUrl,
                    "head_default_icon");
        }
    }

    @Override
    public void onClick(View view) {
        // Registered on the expand button in bindCard. It toggles the fold view and stores the
        // resulting isFolded() in the bean's all flag, which bindReply and bindDivider read on the
        // next binding.
        if (foldTextView != null && replyBean != null) {
            foldTextView.toggleFold();
            replyBean.setAll(foldTextView.isFolded());
        }
    }

    private void setTextOrHide(TextView targetView, String targetText) {
        // Null or empty text hides the view instead of leaving a recycled view showing stale text.
        if (TextUtils.isEmpty(targetText)) {
            targetView.setVisibility(View.GONE);
        } else {
            targetView.setVisibility(View.VISIBLE);
            targetView.setText(targetText);
        }
    }

    private void updateContentDescription(String nickName, String time) {
        // Builds the nickname, a space, then the time, omitting each empty part. With only a
        // nickname the result keeps a trailing space; with neither part it is empty.
        StringBuilder description = new StringBuilder();
        if (!TextUtils.isEmpty(nickName)) {
            description.append(nickName).append(" ");
        }
        if (!TextUtils.isEmpty(time)) {
            description.append(time);
        }
        if (spacerView != null) {
            spacerView.setContentDescription(description);
        }
    }

    @Override
    public void onFoldChanged(boolean isFolded, HwTextView expandArrowTextView) {
        if (expandArrowTextView != null) {
            // The expand arrow is visible only while the text is folded and gone once it is
            // expanded.
            expandArrowTextView.setVisibility(isFolded ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFoldStateChanged(boolean isFolded, HwTextView expandArrowTextView) {
        if (expandArrowTextView != null) {
            // The arrow's label follows the fold state: folded_label while folded, unfolded_label
            // otherwise.
            int stringId = isFolded
                    ? AnalyticsEvents.folded_label
                    : AnalyticsEvents.unfolded_label;
            expandArrowTextView.setText(expandArrowTextView.getContext().getString(stringId));
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        // The fold and expand views are used right after lookup to register listeners, so both
        // must exist in the inflated layout or setup fails with a NullPointerException.
        setTimeView((TextView) view.findViewById(ResourceIds19.time_text));
        // repliedCommentLayout is the replied-comment layout. It is also the width source for adjustMaxWidth.
        setRepliedCommentLayout(view.findViewById(ResourceIds19.replied_comment_layout));
        setFooterLayout((LinearLayout) view.findViewById(ResourceIds19.footer_layout));
        setNameTextView((TextView) view.findViewById(ResourceIds19.name_text));
        setContentLayout((LinearLayout) view.findViewById(ResourceIds19.content_layout));
        setLikeCountView((TextView) view.findViewById(ResourceIds19.like_count_text));
        setBottomLayout((LinearLayout) view.findViewById(ResourceIds19.bottom_layout));
        likeIconView = view.findViewById(ResourceIds19.like_icon);
        replyContainer = view.findViewById(ResourceIds19.reply_container);
        headIconView = view.findViewById(ResourceIds19.head_icon);
        nickNameView = view.findViewById(ResourceIds19.nick_name_text);
        timeView = view.findViewById(ResourceIds19.time_text);
        foldTextView = view.findViewById(ResourceIds19.fold_text);
        expandButton = view.findViewById(ResourceIds19.expand_button);
        dividerView = view.findViewById(ResourceIds19.divider);
        spacerView = view.findViewById(ResourceIds19.spacer);
        foldTextView.setFoldStateListener(this, expandButton);
        foldTextView.setFoldListener(this, expandButton);
        expandButton.setOnClickListener(this);

        repliedCommentView = view.findViewById(ResourceIds19.replied_comment_text);
        appIconView = view.findViewById(ResourceIds19.app_icon);
        appNameView = view.findViewById(ResourceIds19.app_name_text);
        statusLayout = view.findViewById(ResourceIds19.status_layout);
        statusTextView = view.findViewById(ResourceIds19.status_text);
        setActionLayout((LinearLayout) view.findViewById(ResourceIds19.action_layout));
        CommentUtil.applyDefaultSize(repliedCommentLayout);
        // The root view is set last, after every child lookup. The method returns this so the
        // caller can add the card directly.
        this.setRootView(view);
        return this;
    }

    /**
     * Setters that return this allow chained calls; the node reads these views back through the
     * getters below to attach click listeners.
     */
    public UserReplyInfoCard setActionLayout(LinearLayout actionLayout) {
        this.actionLayout = actionLayout;
        return this;
    }

    private void setContentLayout(LinearLayout contentLayout) {
        this.contentLayout = contentLayout;
    }

    private void setLikeCountView(TextView likeCountView) {
        this.likeCountView = likeCountView;
    }

    private void setBottomLayout(LinearLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    private void setFooterLayout(LinearLayout footerLayout) {
        this.footerLayout = footerLayout;
    }

    private void setNameTextView(TextView nameTextView) {
        this.nameTextView = nameTextView;
    }

    public UserReplyInfoCard setTimeView(TextView timeView) {
        this.timeView = timeView;
        return this;
    }

    private void setRepliedCommentLayout(View repliedCommentLayout) {
        this.repliedCommentLayout = repliedCommentLayout;
    }

    /**
     * Used by UserReplyNode to attach a click listener; it must be non-null by the time listeners
     * are set.
     */
    public LinearLayout getActionLayout() {
        return actionLayout;
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public View getRepliedCommentLayout() {
        return repliedCommentLayout;
    }

    public FrameLayout getReplyContainer() {
        return replyContainer;
    }

    public LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    public LinearLayout getFooterLayout() {
        return footerLayout;
    }

    public TextView getTimeView() {
        return timeView;
    }
}
