/*
 * Renders one comment on a comment wall: the app, author, rating, foldable text, approve and reply
 * counts, and handles taps on them. bindCard must run before setCardBean, since it finds every
 * view and wires the listeners. setCardBean fills the views from a CommentWallItemCardBean and
 * stops early when app info, user or detail is absent. Content taps open the reply activity, the
 * app row opens app detail, the expand button toggles folding, and the approve area starts a
 * CommentController with this card as listener. onFinish flips the liked flag under a lock and
 * sends a vote request.
 */
package com.huawei.appgallery.appcomment.card.commentwallcard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.appcomment.api.CommentStateListener;
import com.huawei.appgallery.appcomment.card.commentitemcard.AppInfo;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentDetail;
import com.huawei.appgallery.appcomment.card.commentitemcard.User;
import com.huawei.appgallery.appcomment.impl.bean.CommentCardBean;
import com.huawei.appgallery.appcomment.impl.bean.VoteReqBean;
import com.huawei.appgallery.appcomment.impl.control.ApproveCallBack;
import com.huawei.appgallery.appcomment.impl.control.CommentController;
import com.huawei.appgallery.appcomment.impl.control.CommentitemViewControl;
import com.huawei.appgallery.appcomment.ui.view.ApproveImageView;
import com.huawei.appgallery.appcomment.ui.view.FoldTextView;
import com.huawei.appgallery.appcomment.ui.view.HeadImageView;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.deviceinfo.DimensionUtil;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.widget.RenderRatingBar;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.CircleCropTransform;
import com.tortetia.litegames.CommentTimeFormatter;
import com.tortetia.litegames.CommentUtil;
import com.tortetia.litegames.DeviceStateKit;
import com.tortetia.litegames.DimenRes3;
import com.tortetia.litegames.DrawableRes2;
import com.tortetia.litegames.ImageCache;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.ReportHelper3;
import com.tortetia.litegames.PluralsRes;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.StringUtils2;
import com.tortetia.litegames.ToastManager;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class CommentWallItemCard extends BaseDistCard implements FoldTextView.FoldListener,
        FoldTextView.FoldStateListener, View.OnClickListener, CommentStateListener {

    private static final String TAG = "CommentWallItemCard";

    /**
     * These are the vote types onFinish sends: unlikeType when the comment was liked, and likeType
     * otherwise.
     */
    private int unlikeType = 1;
    private int likeType = 0;
    /**
     * The whole item layout; a tap here is handled like a tap on the comment area.
     */
    private View actionView;
    private ImageView appIcon;
    private HwTextView appNameText;
    private HwTextView appTagText;
    private HwTextView dateText;
    private HwTextView approveCountText;
    private HwTextView replyCountText;
    private FoldTextView contentText;
    private HwTextView expandButton;
    private HeadImageView headIcon;
    private HwTextView nickNameText;
    private ImageView replyIcon;
    private ApproveImageView approveIcon;
    private LinearLayout replyArea;
    private LinearLayout commentArea;
    private RenderRatingBar ratingBar;
    /**
     * Set by the last setCardBean call. The click handlers and onFinish read it without a null
     * check, so they must not run before a bean is set.
     */
    private CommentWallItemCardBean itemCardBean;
    private View ratingView;
    private View appLayout;
    /**
     * Guards the read-then-write of the liked flag in onFinish, so two calls cannot both act on
     * the same old value.
     */
    private final byte[] lock = new byte[0];
    private CommentitemViewControl viewControl;

    public CommentWallItemCard(Context context) {
        super(context);
        this.viewControl = new CommentitemViewControl(this.context);
    }

    /**
     * Needs a network connection; without one a toast is shown and no controller is created.
     * Otherwise the controller gets the activity found from the context and this card as its
     * listener, then runs verifyPublish.
     */
    private void showReplyDialog() {
        if (!DeviceStateKit.isNetworkConnected(this.context)) {
            ToastManager.show(this.context.getString(AnalyticsEvents.no_network), 0);
            return;
        }
        Activity activity = ActivityUtil.findActivity(this.context);
        CommentController commentController = new CommentController(activity, this);
        commentController.verifyPublish();
    }

    /**
     * Returns 0 when there is no bean, no detail or no rating. It also returns 0, after logging a
     * warning, when the rating text is not a number. A rating of "4.5" gives 4.5.
     */
    private float parseRating() {
        float rating = 0.0F;
        try {
            if (this.itemCardBean == null) {
                return rating;
            } else {
                CommentDetail commentDetail = this.itemCardBean.getCommentDetail();
                if (commentDetail != null && commentDetail.getRating() != null) {
                    rating = Float.parseFloat(commentDetail.getRating());
                }
            }
        } catch (NumberFormatException e) {
            AppCommentType.INSTANCE.w(TAG, "rating value NumberFormatException");
        }

        return rating;
    }

    /**
     * Called from bindCard once all views are found. The content folds to three lines, and the
     * expand button both receives fold callbacks and handles clicks. The approve area goes through
     * a throttled listener built with 100 instead of through onClick.
     */
    private void bindClickListeners() {
        this.contentText.setMaxLine(3);
        this.contentText.setFoldListener(this, this.expandButton);
        this.contentText.setFoldStateListener(this, this.expandButton);
        this.expandButton.setOnClickListener(this);
        this.appLayout.setOnClickListener(this);
        this.actionView.setOnClickListener(this);
        this.commentArea.setOnClickListener(this);
        this.replyArea.setOnClickListener((new ThrottledClickListener(this::onReplyAreaClick, 100)));
    }

    private void onReplyAreaClick(View view) {
        this.showReplyDialog();
    }

    /**
     * The image view's tag keeps the last URL, so binding the same URL again starts no new load.
     * An empty URL clears the tag and shows the placeholder, so a later real URL is loaded.
     */
    private void loadImage(ImageView imageView, String url, int placeholderRes) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.equals((String) imageView.getTag())) {
                imageView.setTag(url);
                ComponentRepository.getRepository().lookup("ImageLoader").create(ImageCache.class)
                        .loadImage(url, (new ImageLoadOptions.Builder2()).setImageView(imageView)
                                .setPlaceholderRes(placeholderRes).build());
            }
        } else {
            imageView.setTag("");
            imageView.setImageResource(placeholderRes);
        }

    }

    /**
     * Follows the same tag rule as loadImage and applies a circle crop to the loaded avatar.
     */
    private void loadHeadImage(ImageView imageView, String url, int placeholderRes) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.equals((String) imageView.getTag())) {
                imageView.setTag(url);
                ComponentRepository.getRepository().lookup("ImageLoader").create(ImageCache.class)
                        .loadImage(url, (new ImageLoadOptions.Builder2()).setImageView(imageView)
                                .setPlaceholderRes(placeholderRes).setTransformations(new CircleCropTransform())
                                .build());
            }
        } else {
            imageView.setTag("");
            imageView.setImageResource(placeholderRes);
        }

    }

    /**
     * Hidden when there is no content. Otherwise the button label is set to match the stored
     * expand state, and then the text is set with that state.
     */
    private void bindContentText(String content, boolean allContentExpand) {
        if (TextUtils.isEmpty(content)) {
            this.contentText.setVisibility(View.GONE);
        } else {
            this.contentText.setVisibility(View.VISIBLE);
            this.expandButton.setText(this.context.getString(
                    allContentExpand ? AnalyticsEvents.comment_collapse : AnalyticsEvents.comment_expand));
            this.contentText.setContent(content, allContentExpand);
        }

    }

    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }

    }

    /**
     * A positive count is shown formatted. Zero or below hides the view but still sets the label,
     * with a 42 dp maximum width in portrait and auto text sizing from the min size and step
     * dimensions.
     */
    private void setCountText(int count, HwTextView textView, String label) {
        if (count > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(StringUtils2.formatDouble(count));
        } else {
            textView.setVisibility(View.GONE);
            if (!CommentUtil.isLandscape(textView.getContext())) {
                textView.setMaxWidth(DimensionUtil.dp2px(textView.getContext(), 42));
            }

            textView.setAutoTextInfo(textView.getContext().getResources().getDimensionPixelSize(
                    DimenRes3.auto_text_min_size),
                    textView.getContext().getResources().getDimensionPixelSize(DimenRes3.auto_text_step), 0);
            textView.setText(label);
        }

    }

    /**
     * Builds the request bean from the comment id, the bean's detail id and its location, then
     * hands it to the view control to start the reply activity.
     */
    private void goToCommentDetail() {
        CommentCardBean.MyCommentCardBean myCommentCardBean = new CommentCardBean.MyCommentCardBean();
        myCommentCardBean.setId_(this.itemCardBean.getCommentDetail().getCommentId());
        myCommentCardBean.setDetailId_(this.itemCardBean.getDetailId());
        myCommentCardBean.setAglocation(itemCardBean.getAglocation());
        this.viewControl.startReplyActivity(myCommentCardBean, this.context);
    }

    /**
     * Logs an error and does nothing when the app detail id is empty; otherwise it launches the
     * app detail page for that id.
     */
    private void openAppDetail() {
        String detailId_ = this.itemCardBean.getAppDetailId_();
        if (TextUtils.isEmpty(detailId_)) {
            AppCommentType.INSTANCE.e(TAG, "detailId is empty");
        } else {
            AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
            AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request(detailId_, null);
            protocol.setRequest(request);
            LaunchRequest launchRequest = new LaunchRequest("appdetail.activity", protocol);
            Launcher2.getInstance().start(this.context, launchRequest);
        }

    }

    @Override
    public void onStart() {
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof CommentWallItemCardBean) {
            this.itemCardBean = (CommentWallItemCardBean) cardBean;
            // The rating bar is set before the null checks, so it is updated even when app info is
            // missing.
            float rating = this.parseRating();
            this.ratingBar.setRating(rating);
            AppInfo appInfo = this.itemCardBean.getAppInfo();
            if (appInfo == null) {
                return;
            }

            // Joins kind and tag with a middle dot; for example, kind Games and tag Puzzle give
            // Games·Puzzle.
            String kindAndTag = String.format("%1$s\u00b7%2$s", appInfo.getAppKindName(), appInfo.getAppTagName());
            this.setTextOrHide(this.appTagText, kindAndTag);
            this.loadImage(this.appIcon, appInfo.getIcon(), DrawableRes2.default_app_icon);
            User commentUser = this.itemCardBean.getCommentUser();
            // Without a user, the avatar, date, nickname, app name and every later view keep what
            // they showed before.
            if (commentUser == null) {
                return;
            }

            this.loadHeadImage(this.headIcon, commentUser.getPhotoUrl(), DrawableRes2.default_head_icon);
            String time = CommentTimeFormatter.formatCommentTime(this.context, commentUser.getOperTimeStamp());
            this.setTextOrHide(this.dateText, time);
            this.setTextOrHide(this.nickNameText, commentUser.getNickName());
            this.setTextOrHide(this.appNameText, appInfo.getAppName());
            CommentDetail commentDetail = this.itemCardBean.getCommentDetail();
            if (commentDetail == null) {
                return;
            }

            this.bindContentText(commentDetail.getCommentInfo(), this.itemCardBean.isAllContentExpand());
            int approveCounts = this.itemCardBean.getCommentDetail().getApproveCounts();
            this.setCountText(approveCounts, this.approveCountText,
                    this.context.getString(AnalyticsEvents.comment_approve));
            this.setCountText(this.itemCardBean.getCommentDetail().getReplyCounts(), this.replyCountText,
                    this.context.getString(AnalyticsEvents.comment_reply));
            // Only a liked value of 1 shows the icon as approved; any other value shows it as not
            // approved.
            if (this.itemCardBean.getCommentDetail().getLiked() == 1) {
                this.approveIcon.setApproved(true);
                this.approveIcon.setContentDescription(this.context.getString(AnalyticsEvents.comment_approved));
            } else {
                this.approveIcon.setApproved(false);
                this.approveIcon.setContentDescription(this.context.getString(AnalyticsEvents.comment_approve));
            }

            this.replyIcon.setContentDescription(this.context.getString(AnalyticsEvents.comment_reply_description));
            // The rating is truncated for the plural, so 4.5 reads as 4 stars.
            String ratingDescription = this.context.getResources().getQuantityString(PluralsRes.rating_stars,
                    (int) rating, (int) rating);
            this.ratingView.setContentDescription(ratingDescription);
        }

    }

    @Override
    public BaseCard bindCard(View view) {
        this.setRootView(view);
        view.setFocusableInTouchMode(false);
        this.appLayout = view.findViewById(ResourceIds19.app_info_layout);
        this.appIcon = (ImageView) view.findViewById(ResourceIds19.app_icon);
        this.appNameText = (HwTextView) view.findViewById(ResourceIds19.app_name);
        this.appTagText = (HwTextView) view.findViewById(ResourceIds19.app_kind_tag);
        this.headIcon = (HeadImageView) view.findViewById(ResourceIds19.user_head_image);
        this.nickNameText = (HwTextView) view.findViewById(ResourceIds19.user_nick_name);
        this.dateText = (HwTextView) view.findViewById(ResourceIds19.comment_time);
        this.ratingBar = (RenderRatingBar) view.findViewById(ResourceIds19.comment_rating_bar);
        this.ratingView = view.findViewById(ResourceIds19.comment_rating_layout);
        this.contentText = (FoldTextView) view.findViewById(ResourceIds19.comment_content);
        this.expandButton = (HwTextView) view.findViewById(ResourceIds19.comment_expand_button);
        // replyArea holds the approve layout and commentArea holds the reply layout;
        // bindClickListeners wires clicks by these fields, not by the ids.
        this.replyArea = (LinearLayout) view.findViewById(ResourceIds19.approve_layout);
        this.approveIcon = (ApproveImageView) view.findViewById(ResourceIds19.approve_icon);
        this.approveCountText = (HwTextView) view.findViewById(ResourceIds19.approve_count);
        this.commentArea = (LinearLayout) view.findViewById(ResourceIds19.reply_layout);
        this.replyIcon = (ImageView) view.findViewById(ResourceIds19.reply_icon);
        this.replyCountText = (HwTextView) view.findViewById(ResourceIds19.reply_count);
        this.actionView = view.findViewById(ResourceIds19.comment_item_layout);
        // Runs last because it uses every view found above.
        this.bindClickListeners();
        return this;
    }

    @Override
    public void onFoldChanged(boolean visible, HwTextView textView) {
        if (textView != null) {
            textView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Reads and flips the liked flag inside the lock, then sends the vote outside it. A liked
     * value of 1 becomes 0 with unlikeType; any other value becomes 1 with likeType. The callback
     * gets the app id, the comment id and the same vote type.
     */
    @Override
    public void onFinish() {
        int voteType;
        // Toggle the local liked state and pick the matching vote type
        synchronized (this.lock) {
            if (this.itemCardBean.getCommentDetail().getLiked() == 1) {
                this.itemCardBean.getCommentDetail().setLiked(0);
                voteType = this.unlikeType;
            } else {
                this.itemCardBean.getCommentDetail().setLiked(1);
                voteType = this.likeType;
            }
        }
        ServerAgent.invokeServer(new VoteReqBean(10, this.itemCardBean.getCommentDetail().getCommentId(), 0,
                        voteType, this.itemCardBean.getDetailId_(), itemCardBean.getAglocation()),
                new ApproveCallBack(this.itemCardBean.getAppInfo().getAppId(),
                        this.itemCardBean.getCommentDetail().getCommentId(), this.context, voteType, 0));
    }

    @Override
    public void onFoldStateChanged(boolean expanded, HwTextView textView) {
        if (textView != null) {
            textView.setText(this.context.getString(
                    expanded ? AnalyticsEvents.comment_collapse : AnalyticsEvents.comment_expand));
        }

    }

    @Override
    public void onClick(View view) {
        // Every tap, including a tap on expand, needs a network connection; without one only a
        // toast appears.
        if (!DeviceStateKit.isNetworkConnected(this.context)) {
            ToastManager.show(this.context.getString(AnalyticsEvents.no_network), 0);
        } else {
            if (this.expandButton == view) {
                this.contentText.toggleFold();
                // Stores the fold view's folded state as the bean's expand flag, which
                // bindContentText reads on the next bind.
                this.itemCardBean.setAllContentExpand(this.contentText.isFolded());
            } else if (this.appLayout == view) {
                this.openAppDetail();
            } else {
                // The report casts the context to an Activity, so the card must be created with an
                // activity context.
                if (this.commentArea == view || this.actionView == view) {
                    this.goToCommentDetail();
                    ReportHelper3.reportDetailWithActivity("1230600109", (Activity) this.context,
                            this.itemCardBean.getAppInfo().getAppId(), this.itemCardBean.getDetailId_());
                    return;
                }
            }
        }

    }
}
