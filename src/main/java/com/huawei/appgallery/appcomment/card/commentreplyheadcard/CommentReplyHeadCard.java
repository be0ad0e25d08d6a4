/*
 * Renders the head comment at the top of a comment reply screen and runs the actions offered on
 * it. bindCard looks up and wires every child view once, then setCardBean fills them from a
 * CommentReplyHeadBean and builds a parallel MyCommentCardBean, so bindCard must run before
 * setCardBean. Clicks pass a network check in onClick and are handed to a CommentController
 * together with a listener chosen per action; that listener's onFinish then likes, dislikes,
 * collects or reports. The overridden comment callbacks keep headBean, myCommentBean and the views
 * in step after later changes, and reach into AppCommentReplyActivity when that is the hosting
 * activity.
 */
package com.huawei.appgallery.appcomment.card.commentreplyheadcard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huawei.appgallery.agwebview.api.IWebViewLauncher;
import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.appcomment.api.CommentStateListener;
import com.huawei.appgallery.appcomment.impl.bean.CollectCommentReqBean;
import com.huawei.appgallery.appcomment.impl.bean.CommentCardBean;
import com.huawei.appgallery.appcomment.impl.bean.GetReplyResBean;
import com.huawei.appgallery.appcomment.impl.control.ApprovedReplyInfo;
import com.huawei.appgallery.appcomment.impl.control.CollectCommentCallBack;
import com.huawei.appgallery.appcomment.impl.control.CommentController;
import com.huawei.appgallery.appcomment.impl.control.CommentitemViewControl;
import com.huawei.appgallery.appcomment.ui.AppCommentReplyActivity;
import com.huawei.appgallery.appcomment.ui.DisplayIpAddressHelper;
import com.huawei.appgallery.appcomment.ui.view.ApproveImageView;
import com.huawei.appgallery.appcomment.ui.view.DissImageView;
import com.huawei.appgallery.appcomment.ui.view.FoldTextView;
import com.huawei.appgallery.appcomment.widget.UserCommentClickListener;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.deviceinfo.DeviceMetricsUtil;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.AppInfoUtils;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.ButtonResIds;
import com.tortetia.litegames.CommentComplainExtraData;
import com.tortetia.litegames.CommentTimeFormatter;
import com.tortetia.litegames.CommentUtil;
import com.tortetia.litegames.DeviceStateKit;
import com.tortetia.litegames.DeviceUtil;
import com.tortetia.litegames.DimenRes3;
import com.tortetia.litegames.DrawableRes2;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.PluralsRes;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.StringUtils2;
import com.tortetia.litegames.ToastManager;

import java.util.Locale;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * Acts as its own click listener, popup menu listener and comment state listener, so onClick,
 * onMenuItemClick and onFinish all share the same headBean, myCommentBean and view fields.
 */
public class CommentReplyHeadCard extends BaseCard
        implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, CommentStateListener,
        CommentReplyRefresher {

    private View replyArea = null;
    private View deleteArea = null;
    private View moreButton = null;
    private ImageView divider;
    private ApproveImageView approveView = null;
    private DissImageView dissView = null;
    private HwTextView approveCountView = null;
    private HwTextView dissCountView = null;
    private HwTextView replyCountView = null;
    private PopupMenu popupMenu = null;
    private ViewStub stubView;

    private View ratingView;
    private View pendingView;
    private View replyView;

    private ImageView avatarView = null;
    private TextView nickNameView = null;
    private TextView userTypeView = null;
    /**
     * Recomputed on every setCardBean from the user type; an empty value makes setTextOrHide hide
     * userTypeView.
     */
    private String userTypeText = null;
    private TextView phoneView = null;
    private TextView timeView = null;
    private FoldTextView commentTextView = null;
    private RatingBar ratingBar = null;
    private TextView versionView = null;
    private ImageView replyIcon;
    /**
     * Set only by onStubInflated and passed to DisplayIpAddressHelper on every bind, so the helper
     * knows whether stubView has already been replaced by its inflated layout.
     */
    private boolean stubInflated = false;
    /**
     * Created in bindCard; the share, delete, like and dislike paths all go through it, so they
     * need bindCard to have run first.
     */
    private CommentitemViewControl itemControl;
    /**
     * Null until setCardBean receives a CommentReplyHeadBean. onClick and ReportCommentListener
     * check for null, but the other callbacks and the menu code assume it is set.
     */
    private CommentReplyHeadBean headBean;
    /**
     * Working copy used by share, like and dislike. It is rebuilt on every setCardBean, and the
     * vote and edit callbacks change it in step with headBean.
     */
    private CommentCardBean.MyCommentCardBean myCommentBean;
    private HwTextView foldLabel;

    public CommentReplyHeadCard(Context context) {
        super(context);
    }

    /**
     * Picks the large IP address stub when age adapter mode is on, when the font scale is above
     * 1.0 (for example 1.15), or when densityDpi is above CommentUtil's default density. Only a
     * normal font scale with a density at or below the default picks the normal stub.
     */
    private void initViewStub(View view) {
        float fontScale = CommentUtil.getFontScale(context);
        int defDensity = CommentUtil.getDefaultDensity();
        int density = context.getResources().getConfiguration().densityDpi;
        int stubId;
        if (FontScaleUtils.isAgeAdapterMode(context) || fontScale > 1.0f) {
            stubId = ResourceIds19.ip_address_stub_large;
        } else if (density > defDensity) {
            stubId = ResourceIds19.ip_address_stub_large;
        } else {
            stubId = ResourceIds19.ip_address_stub;
        }
        // The chosen stub can be missing from the layout. A null stub gets no inflate listener, so
        // stubInflated stays false.
        stubView = (ViewStub) view.findViewById(stubId);
        if (null != stubView) {
            stubView.setOnInflateListener(this::onStubInflated);
        }
    }

    /**
     * Sends a toggle request. A collected flag of 0 sends type 1, and any other value sends type
     * 0. With no network it shows a toast and sends nothing. CollectCommentCallBack gets the same
     * id and type, so it can tell which way the toggle went.
     */
    private void collectComment(String id) {
        if (!DeviceStateKit.isNetworkConnected(context)) {
            ToastManager.show(context.getString(AnalyticsEvents.no_network), 0);
            return;
        }
        int type = headBean.getCommentDetail().getCollected() == 0 ? 1 : 0;
        BaseRequestBean baseRequestBean = new CollectCommentReqBean(id, type, headBean.getAppDetailId_());
        // The service type comes from the hosting activity, so the request depends on ActivityUtil
        // finding one for this context.
        baseRequestBean.setServiceType_(AppInfoUtils.getActivityType(ActivityUtil.findActivity(context)));
        ServerAgent.invokeServer(baseRequestBean, new CollectCommentCallBack(id, type, context));
    }

    /**
     * Reached from the share menu item. It shares myCommentBean rather than headBean, which is why
     * buildMyCommentBean copies the app and comment fields.
     */
    private void showCommentDetail() {
        Activity activity = ActivityUtil.findActivity(context);
        if (activity == null) {
            return;
        }
        itemControl.shareComment(myCommentBean, activity);
    }

    /**
     * Only records that inflation happened; the IP address content itself is set by
     * DisplayIpAddressHelper in setCardBean.
     */
    private void onStubInflated(ViewStub stub, View inflated) {
        stubInflated = true;
    }

    /**
     * Bound straight to replyView in bindCard, without throttling or a network check. Inside
     * AppCommentReplyActivity it points the reply target back at the comment author (null id,
     * author nickname), puts the input into edit state and refreshes reply visibility. Any other
     * host does nothing.
     */
    private void openReply(View view) {
        Activity activity = ActivityUtil.findActivity(context);
        if (activity == null) {
            return;
        }
        if (activity instanceof AppCommentReplyActivity) {
            AppCommentReplyActivity replyActivity = (AppCommentReplyActivity) activity;
            replyActivity.restoreReplyTarget(null, headBean.getCommentUser().getNickName());
            replyActivity.setInputStateEdit();
            replyActivity.updateReplyVisibility();
        }
    }

    @Override
    public void onStart() {
    }

    /**
     * Empty or null text hides the whole comment view. Otherwise the fold label text is picked
     * from the direct flag before the content is set; both callers pass true.
     */
    private void bindCommentContent(String info, boolean direct) {
        if (TextUtils.isEmpty(info)) {
            commentTextView.setVisibility(View.GONE);
        } else {
            commentTextView.setVisibility(View.VISIBLE);
            foldLabel.setText(context.getString(direct ? AnalyticsEvents.fold_label_enabled
                    : AnalyticsEvents.fold_label_disabled));
            commentTextView.setContent(info, direct);
        }
    }

    private void setIconHidden(ImageView target, boolean hidden) {
        target.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Beans of any other type are ignored and the previous contents stay on screen. Every view
     * here is dereferenced without a null check, so bindCard must have run first.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof CommentReplyHeadBean) {
            headBean = (CommentReplyHeadBean) cardBean;
            buildMyCommentBean(headBean);
            // bindCard left the divider at height 0; here only its start margin (72 converted by
            // DeviceMetricsUtil) and end margin are set before it is made visible.
            LinearLayout.LayoutParams dividerLp = (LinearLayout.LayoutParams) divider.getLayoutParams();
            int dividerStart = DeviceMetricsUtil.getDisplayValue(context, 72);
            int dividerEnd = (int) context.getResources().getDimension(DimenRes3.divider_margin_end);
            dividerLp.setMarginStart(dividerStart);
            dividerLp.setMarginEnd(dividerEnd);
            setIconHidden(divider, false);
            loadAvatar(headBean.getCommentUser().getPhotoUrl());
            String accountId = headBean.getCommentUser().getAccountId();
            avatarView.setOnClickListener(new ThrottledClickListener(
                    new UserCommentClickListener(accountId)));
            // The pending marker shows only for audit state 6. Any other state hides it, so a
            // reused card doesn't keep a stale marker.
            pendingView.setVisibility(headBean.getCommentDetail().getAuditState() == 6 ? View.VISIBLE : View.GONE);

            // Only user types 1 and 2 have a label; any other value yields an empty string, which
            // hides the user type view.
            if (1 == headBean.getCommentUser().getUserType()) {
                userTypeText = this.context.getResources().getString(AnalyticsEvents.user_type_one);
            } else if (2 == headBean.getCommentUser().getUserType()) {
                userTypeText = this.context.getResources().getString(AnalyticsEvents.user_type_two);
            } else {
                userTypeText = "";
            }
            nickNameView.setText(headBean.getCommentUser().getNickName());
            setTextOrHide(userTypeView, userTypeText);
            setTextOrHide(phoneView, headBean.getCommentUser().getPhone());
            setDescriptionWithSpace(phoneView, headBean.getCommentUser().getPhone());
            bindCommentContent(headBean.getCommentDetail().getCommentInfo(), true);
            // The formatted time goes through setTextOrHide, so an empty result hides the time
            // view instead of leaving old text.
            String timeStr = CommentTimeFormatter.formatCommentTime(context, headBean.getCommentUser().getOperTimeStamp());
            setTextOrHide(timeView, timeStr);

            commentTextView.setTextIsSelectable(true);
            // Runs on every bind with the current inflation flag, so the helper can decide between
            // inflating the stub and updating what is already inflated.
            DisplayIpAddressHelper.setIpAddressArea(headBean, stubInflated, stubView);
            // A rating that doesn't parse leaves 0 and logs a warning. For "4.5" the bar shows 4.5
            // stars, while the plural description uses the truncated 4.
            float rating = 0;
            try {
                rating = Float.parseFloat(headBean.getCommentDetail().getRating());
            } catch (NumberFormatException exception) {
                AppCommentType.INSTANCE.w("CommentReplyHeadCard",
                        "rating value NumberFormatException, rating:" + headBean.getCommentDetail().getRating());
            }
            ratingBar.setRating(rating);
            String decs = this.context.getResources()
                    .getQuantityString(PluralsRes.rating_stars, (int) rating, (int) rating);
            ratingView.setContentDescription(decs);
            String strVersion = null;
            // Shows the "current version" label only when the app's version name is non-empty and
            // equal to the comment's. Otherwise it formats the comment's own version name. With
            // neither, strVersion stays null and the version view is hidden.
            if (headBean.getAppInfo() != null && !TextUtils.isEmpty(headBean.getAppInfo().getAppVersionName()) &&
                    headBean.getAppInfo().getAppVersionName().equals(headBean.getCommentDetail().getVersionName())) {
                strVersion = this.context.getString(AnalyticsEvents.current_version);
            } else if (!TextUtils.isEmpty(headBean.getCommentDetail().getVersionName())) {
                strVersion = String
                        .format(Locale.ENGLISH, this.context.getString(AnalyticsEvents.version_format),
                                headBean.getCommentDetail().getVersionName());
            }
            setTextOrHide(versionView, strVersion);
            // Sets the approve and diss icon states from the liked and dissed flags before the
            // counts and descriptions that follow.
            refreshApproveState();
            // A count of 0 hides the number and stores the action's label instead; see
            // setCountText.
            setCountText(dissCountView,
                    headBean.getCommentDetail().getDissCounts(),
                    this.context.getString(AnalyticsEvents.diss));
            setCountText(approveCountView,
                    headBean.getCommentDetail().getApproveCounts(),
                    this.context.getString(AnalyticsEvents.approve));
            setCountText(replyCountView,
                    headBean.getCommentDetail().getReplyCounts(),
                    this.context.getString(AnalyticsEvents.reply));
            setIconDescription(approveView, headBean.getCommentDetail().getLiked() == 1
                    ? this.context.getString(AnalyticsEvents.approved)
                    : this.context.getString(AnalyticsEvents.approve));
            setIconDescription(dissView, headBean.getCommentDetail().getDissed() == 1
                    ? this.context.getString(AnalyticsEvents.dissed)
                    : this.context.getString(AnalyticsEvents.diss));
            setIconDescription(replyIcon, this.context.getString(AnalyticsEvents.reply));
            // Must run after headBean is set, because it reads the replyee from it.
            showReplyee();
        }
    }

    /**
     * Runs before setCardBean. Reply and delete areas get a throttled listener with 100 as the
     * interval argument; the more button, action area and header area use the default throttle.
     * The fold label is not throttled, so every tap toggles folding.
     */
    @Override
    public BaseCard bindCard(View view) {
        super.bindCard(view);
        replyArea = view.findViewById(ResourceIds19.reply_area);
        deleteArea = view.findViewById(ResourceIds19.delete_area);
        moreButton = view.findViewById(ResourceIds19.more_button);
        pendingView = view.findViewById(ResourceIds19.pending_view);
        avatarView = (ImageView) view.findViewById(ResourceIds19.avatar);
        nickNameView = (TextView) view.findViewById(ResourceIds19.nick_name);
        userTypeView = (TextView) view.findViewById(ResourceIds19.user_type);
        phoneView = (TextView) view.findViewById(ResourceIds19.phone);
        timeView = (TextView) view.findViewById(ResourceIds19.time);
        initViewStub(view);
        commentTextView = (FoldTextView) view.findViewById(ResourceIds19.comment_content);
        foldLabel = (HwTextView) view.findViewById(ResourceIds19.fold_label);
        CommentUtil.applyDefaultSize(view.findViewById(ResourceIds19.action_area));
        ratingBar = (RatingBar) view.findViewById(ResourceIds19.rating_bar);
        ratingView = view.findViewById(ResourceIds19.rating_view);
        versionView = (TextView) view.findViewById(ResourceIds19.version);
        approveCountView = (HwTextView) view.findViewById(ResourceIds19.approve_count);
        dissCountView = (HwTextView) view.findViewById(ResourceIds19.diss_count);
        approveView = (ApproveImageView) view.findViewById(ResourceIds19.approve_icon);
        dissView = (DissImageView) view.findViewById(ResourceIds19.diss_icon);
        replyCountView = (HwTextView) view.findViewById(ResourceIds19.reply_count);
        replyIcon = (ImageView) view.findViewById(ResourceIds19.reply_icon);
        divider = (ImageView) view.findViewById(ResourceIds19.divider);
        CommentUtil.applyDefaultSize(divider);
        replyView = view.findViewById(ResourceIds19.reply_view);
        foldLabel.setOnClickListener(this);
        replyArea.setOnClickListener(new ThrottledClickListener(this, 100));
        deleteArea.setOnClickListener(new ThrottledClickListener(this, 100));
        moreButton.setOnClickListener(new ThrottledClickListener(this));
        view.findViewById(ResourceIds19.action_area).setOnClickListener(new ThrottledClickListener(this));
        view.findViewById(ResourceIds19.header_area).setOnClickListener(new ThrottledClickListener(this));
        // This lambda bypasses onClick, so opening the reply input needs neither a network
        // connection nor headBean checks beyond those in openReply.
        replyView.setOnClickListener(v -> openReply(v));
        // The divider starts collapsed; setCardBean only changes its margins and visibility, not
        // this height.
        LinearLayout.LayoutParams dividerLp = (LinearLayout.LayoutParams) divider.getLayoutParams();
        dividerLp.height = 0;
        divider.setLayoutParams(dividerLp);
        itemControl = new CommentitemViewControl(context);
        setRootView(view);
        return this;
    }

    /**
     * Reached from the delete menu item. The comment id, app version code and app id go to
     * itemControl.deleteComment, and a missing activity skips it.
     */
    private void showFeedbackDialog(String id, String ver, String appId) {
        Activity activity = ActivityUtil.findActivity(context);
        if (activity == null) {
            return;
        }
        itemControl.deleteComment(id, ver, appId, activity);
    }

    /**
     * Builds a fresh PopupMenu on every tap and sets item visibility from the comment owner type.
     * For the user's own comment (type 1), delete is shown, and share is shown for app type 3, or
     * else only if the package is installed and the audit state is not 6. With no app info, share
     * keeps its inflated visibility. For other users, collect appears only when logged in and the
     * region flag is set.
     */
    private void showMoreMenu() {
        popupMenu = new PopupMenu(context, moreButton);
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(ButtonResIds.positiveResId, menu);
        MenuItem favorite = menu.findItem(ResourceIds19.menu_collect);
        MenuItem feedback = menu.findItem(ResourceIds19.menu_delete);
        MenuItem report = menu.findItem(ResourceIds19.menu_report);
        MenuItem share = menu.findItem(ResourceIds19.menu_share);
        // 自己的评论
        if (headBean.getCommentUser().getType() == 1) {
            favorite.setVisible(false);
            report.setVisible(false);
            feedback.setVisible(true);
            if (headBean.getAppInfo() != null) {
                if (headBean.getAppInfo().getAppType() == 3) {
                    share.setVisible(true);
                } else {
                    boolean cloudGame = CommentUtil.isAppInstalled(context,
                            headBean.getAppInfo().getPackageName())
                            && 6 != headBean.getCommentDetail()
                            .getAuditState();
                    share.setVisible(cloudGame);
                }
            }
            // 其他人的评论
        } else {
            share.setVisible(false);
            feedback.setVisible(false);
            if (UserSession.getInstance().isLoginSuccessful() && HomeCountryUtils.isRegionFlagSet()) {
                // A collected flag of 1 retitles the collect item as cancel, matching the toggle
                // direction collectComment will send.
                if (headBean.getCommentDetail().getCollected() == 1) {
                    favorite.setTitle(context.getResources().getString(AnalyticsEvents.menu_cancel_collect));
                }
                favorite.setVisible(true);
            } else {
                favorite.setVisible(false);
            }
            report.setTitle(context.getResources().getString(AnalyticsEvents.menu_report_title));
            report.setVisible(true);
        }
        // Menu clicks come back to onMenuItemClick on this card.
        popupMenu.setOnMenuItemClickListener(CommentReplyHeadCard.this);
        popupMenu.show();
    }

    /**
     * Copies the fields used by share, like and dislike into a separate bean. Vote and edit
     * callbacks must update this copy as well as headBean.
     */
    private void buildMyCommentBean(CommentReplyHeadBean bean) {
        myCommentBean = new CommentCardBean.MyCommentCardBean();
        if (bean.getAppInfo() != null) {
            myCommentBean.setIcon_(bean.getAppInfo().getIcon());
            myCommentBean.setPackageName(bean.getAppInfo().getPackageName());
            myCommentBean.setAppId(bean.getAppInfo().getAppId());
            myCommentBean.setAppName(bean.getAppInfo().getAppName());
            myCommentBean.setAppType(bean.getAppInfo().getAppType());
            myCommentBean.setVersionCode(bean.getAppInfo().getVersionCode());
        }
        myCommentBean.setCommentInfo(bean.getCommentDetail().getCommentInfo());
        myCommentBean.setId_(bean.getCommentDetail().getCommentId());
        myCommentBean.setRating(bean.getCommentDetail().getRating());
        myCommentBean.setAuditState(bean.getCommentDetail().getAuditState());
        myCommentBean.setDissed_(bean.getCommentDetail().getDissed());
        myCommentBean.setLiked_(bean.getCommentDetail().getLiked());
        myCommentBean.setDetailId_(bean.getAppDetailId_());
        // The reply id comes from the first reply info entry when there is one; otherwise the
        // ReplyComment is attached with no id set.
        GetReplyResBean.ReplyComment comment = new GetReplyResBean.ReplyComment();
        if (bean.getCommentReplyInfo() != null && bean.getCommentReplyInfo().size() > 0) {
            comment.setId_(bean.getCommentReplyInfo().get(0).getReplyId());
        }
        myCommentBean.setReplyComment(comment);
    }

    /**
     * Called at the end of setCardBean because it reads the replyee id and nickname from headBean.
     * It restores them only when the reply activity's needRestore flag is set, so a target the
     * user has already changed is left alone.
     */
    private void showReplyee() {
        Activity activity = ActivityUtil.findActivity(context);
        if (activity == null) {
            return;
        }
        if (activity instanceof AppCommentReplyActivity) {
            AppCommentReplyActivity replyActivity = (AppCommentReplyActivity) activity;
            if (replyActivity.needRestore) {
                replyActivity.restoreReplyTarget(headBean.getReplyeeId(), headBean.getReplyeeNickName());
            }
        }
    }

    /**
     * The spoken description is the text with one space appended, and it is set even when
     * setTextOrHide has hidden the view.
     */
    public void setDescriptionWithSpace(TextView textView, String text) {
        if (textView != null) {
            textView.setContentDescription(text + " ");
        }
    }

    /**
     * Visibility is set on both branches, so a recycled view never keeps text or visibility from a
     * previous bind.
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
     * A positive count is shown formatted by StringUtils2.formatDouble. Zero or less hides the
     * view but still gives it the label, an auto-size range and, outside landscape, a max width of
     * 42 converted by DeviceMetricsUtil. For example, 0 approvals leaves approveCountView gone
     * with the approve label as its text.
     */
    private void setCountText(HwTextView text, int num, String defText) {
        if (num > 0) {
            text.setVisibility(View.VISIBLE);
            text.setText(StringUtils2.formatDouble(num));
        } else {
            text.setVisibility(View.GONE);
            if (!CommentUtil.isLandscape(text.getContext())) {
                text.setMaxWidth(DeviceMetricsUtil.getDisplayValue(text.getContext(), 42));
            }
            text.setAutoTextInfo(text.getContext().getResources().getDimensionPixelSize(DimenRes3.count_text_min_size),
                    text.getContext().getResources().getDimensionPixelSize(DimenRes3.count_text_size_step),
                    0);
            text.setText(defText);
        }
    }

    /**
     * The view tag holds the URL last requested, so rebinding with the same URL skips a reload. An
     * empty URL shows the default avatar and clears the tag, so the next non-empty URL always
     * loads.
     */
    private void loadAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            avatarView.setImageResource(DrawableRes2.default_avatar);
            avatarView.setTag("");
        } else if (!url.equals((String) avatarView.getTag())) {
            avatarView.setTag(url);
            ImageLoader.loadImage(avatarView, url, "head_default_icon");
        }
    }

    /**
     * Closing the hosting activity is how the screen reacts to its head comment being deleted;
     * without an activity nothing happens.
     */
    @Override
    public void onCommentDeleted() {
        Activity activity = ActivityUtil.findActivity(context);
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    /**
     * Events for other comment ids are ignored. Both beans are updated from the same info so later
     * share, like and dislike calls see the new counts. Icon state, counts and descriptions are
     * then redrawn the same way as in setCardBean. Any exception is logged instead of being thrown
     * back to the caller.
     */
    @Override
    public void onCommentVoted(ApprovedReplyInfo info) {
        try {
            if (!info.getCommentId().equals(headBean.getCommentDetail().getCommentId())) {
                return;
            }
            headBean.getCommentDetail().updateCommentDissAndDiss(info);
            myCommentBean.updateCommentDissAndDiss(info);
            if (headBean.getCommentDetail().getLiked() == 1) {
                approveView.setApproved(true);
            } else {
                approveView.setApproved(false);
            }
            if (headBean.getCommentDetail().getDissed() == 1) {
                dissView.setDissed(true);
            } else {
                dissView.setDissed(false);
            }
            setCountText(dissCountView,
                    headBean.getCommentDetail().getDissCounts(),
                    this.context.getString(AnalyticsEvents.diss));
            setCountText(approveCountView,
                    headBean.getCommentDetail().getApproveCounts(),
                    this.context.getString(AnalyticsEvents.approve));
            setIconDescription(approveView, headBean.getCommentDetail().getLiked() == 1
                    ? this.context.getString(AnalyticsEvents.approved)
                    : this.context.getString(AnalyticsEvents.approve));
            setIconDescription(dissView, headBean.getCommentDetail().getDissed() == 1
                    ? this.context.getString(AnalyticsEvents.dissed)
                    : this.context.getString(AnalyticsEvents.diss));
        } catch (Exception e) {
            AppCommentType.INSTANCE.e("CommentReplyHeadCard", "update error", e);
        }
    }

    /**
     * Returns early for a null info, a null comment detail or a different comment id. It stores
     * info's diss count as the collected flag, then redraws only the approve icon, count text and
     * description. Unlike setCountText, it does not change the count view's visibility.
     */
    @Override
    public void onCollectCanceled(ApprovedReplyInfo info) {
        try {
            if (info == null || headBean.getCommentDetail() == null) {
                return;
            }
            if (!info.getCommentId().equals(headBean.getCommentDetail().getCommentId())) {
                return;
            }
            headBean.getCommentDetail().setCollected(info.getDissCount());
            if (headBean.getCommentDetail().getLiked() == 1) {
                approveView.setApproved(true);
            } else {
                approveView.setApproved(false);
            }
            String approved = context.getString(AnalyticsEvents.approve);
            if (headBean.getCommentDetail().getApproveCounts() != 0) {
                approveCountView.setText(StringUtils2.formatDouble(headBean.getCommentDetail().getApproveCounts()));
            } else {
                approveCountView.setText(approved);
            }
            setIconDescription(approveView, headBean.getCommentDetail().getLiked() == 1
                    ? this.context.getString(AnalyticsEvents.approved)
                    : this.context.getString(AnalyticsEvents.approve));
        } catch (Exception e) {
            AppCommentType.INSTANCE.e("CommentReplyHeadCard", "updateApprove error", e);
        }
    }

    /**
     * Only a flag equal to 1 counts as set, and any other value clears the icon state.
     */
    private void refreshApproveState() {
        if (headBean.getCommentDetail().getLiked() == 1) {
            approveView.setApproved(true);
        } else {
            approveView.setApproved(false);
        }
        if (headBean.getCommentDetail().getDissed() == 1) {
            dissView.setDissed(true);
        } else {
            dissView.setDissed(false);
        }
    }

    private void setIconDescription(ImageView view, String des) {
        view.setContentDescription(des);
    }

    /**
     * This card passes itself as the listener when the reply area is clicked, and on finish it
     * calls itemControl.likeComment with myCommentBean.
     */
    @Override
    public void onFinish() {
        itemControl.likeComment(myCommentBean);
    }

    /**
     * Needs headBean and a hosting activity, then a network connection (otherwise a toast) before
     * dispatching. Action and header area clicks also arrive here but match no branch, so for them
     * only the network check runs.
     */
    @Override
    public void onClick(View v) {
        Activity activity = ActivityUtil.findActivity(context);
        if (headBean != null && activity != null) {
            if (!DeviceStateKit.isNetworkConnected(context)) {
                ToastManager.show(context.getString(AnalyticsEvents.no_network), 0);
                return;
            }
            if (v == replyArea) {
                new CommentController(activity, this).verifyPublish();
            } else if (v == deleteArea) {
                new CommentController(activity, new DeleteCommentListener()).verifyReply();
            } else if (v == moreButton) {
                showMoreMenu();
            } else if (v == foldLabel) {
                commentTextView.toggleFold();
            }
        }
    }

    /**
     * Every branch returns false. Collect and report go through a CommentController check with
     * their own listener. Delete needs app info for its version code and app id, and share goes
     * straight to showCommentDetail.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Activity activity = ActivityUtil.findActivity(context);
        if (activity == null) {
            return false;
        }
        if (item.getItemId() == ResourceIds19.menu_collect) {
            CommentController controller = new CommentController(activity, new CollectCommentListener());
            controller.verifyReply();
        } else if (item.getItemId() == ResourceIds19.menu_report) {
            CommentController controller = new CommentController(activity, new ReportCommentListener());
            controller.verifyReply();
        } else if (item.getItemId() == ResourceIds19.menu_delete) {
            if (headBean.getAppInfo() == null) {
                return false;
            }
            showFeedbackDialog(headBean.getCommentDetail().getCommentId(),
                    headBean.getAppInfo().getVersionCode(),
                    headBean.getAppInfo().getAppId());
        } else if (item.getItemId() == ResourceIds19.menu_share) {
            showCommentDetail();
        }
        return false;
    }

    /**
     * Updates headBean and myCommentBean together, then re-renders the text and rating. An empty
     * rating skips parsing and shows 0.
     */
    @Override
    public void onCommentAdded(String content, String rate) {
        try {
            headBean.getCommentDetail().setCommentInfo(content);
            headBean.getCommentDetail().setRating(rate);
            myCommentBean.setCommentInfo(content);
            myCommentBean.setRating(rate);
            bindCommentContent(headBean.getCommentDetail().getCommentInfo(), true);
            float rating = 0;
            try {
                if (!TextUtils.isEmpty(headBean.getCommentDetail().getRating())) {
                    rating = Float.parseFloat(headBean.getCommentDetail().getRating());
                }
            } catch (NumberFormatException exception) {
                AppCommentType.INSTANCE.w("", "rating value error, rating:"
                        + headBean.getCommentDetail().getRating()
                        + exception.toString());
            }
            ratingBar.setRating(rating);
            // The plural description uses the truncated rating, so "3.5" is read as 3 stars while
            // the bar shows 3.5.
            String decs = context.getResources().getQuantityString(PluralsRes.rating_stars, (int) rating, (int) rating);
            ratingView.setContentDescription(decs);
        } catch (NumberFormatException exception) {
            AppCommentType.INSTANCE.w("", "rating value NumberFormatException, rating:"
                    + headBean.getCommentDetail().getRating());
        } catch (Exception e) {
            AppCommentType.INSTANCE.e("CommentReplyHeadCard", "update error", e);
        }
    }

    /**
     * Used for delete area clicks through CommentController.verifyReply. Its onFinish calls
     * itemControl.dislikeComment with myCommentBean.
     */
    private class DeleteCommentListener implements CommentStateListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            itemControl.dislikeComment(myCommentBean);
        }
    }

    /**
     * Used for the collect menu item. onFinish reads the comment id from headBean when it runs, so
     * it uses whatever bean is bound at that moment.
     */
    private class CollectCommentListener implements CommentStateListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            collectComment(headBean.getCommentDetail().getCommentId());
        }
    }

    /**
     * Used for the report menu item. Builds the complaint page address from a configured base and
     * the lower-cased device language and country, so "EN" and "GB" append "?lang=en-gb". It then
     * opens that address in the external web view from the AGWebView component, passing a fixed
     * app id and the comment id as extra data.
     */
    private class ReportCommentListener implements CommentStateListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            if (headBean == null) {
                return;
            }
            String baseUrl = ServerAddrConfig.getAddr("complain.web.url");
            String language = DeviceUtil.getLanguage().toLowerCase(Locale.ENGLISH);
            String country = DeviceUtil.getCountry().toLowerCase(Locale.ENGLISH);

            String start = baseUrl + "?lang=" + language + "-" + country;
            CommentComplainExtraData extraData = new CommentComplainExtraData();
            extraData.setAppId("50040");
            extraData.setCommentId(headBean.getCommentDetail().getCommentId());

            AppCommentType.INSTANCE.i("CommentReplyHeadCard", "go ReportWeb");
            // The launcher is looked up in the component repository on each report rather than
            // kept in a field.
            ComponentRepository repositoryAg = ComponentRepository.getRepository();
            IWebViewLauncher launcher = repositoryAg.lookup("AGWebView")
                    .create(IWebViewLauncher.class);
            launcher.startWebViewActivity(context, "external_webview", start, extraData);
        }
    }
}
