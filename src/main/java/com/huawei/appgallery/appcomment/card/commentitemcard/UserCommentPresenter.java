/*
 * Binds one user comment list item and handles its actions. It fills the header, content, rating,
 * version, approve/diss/reply counts and the first reply from a CommentItemCardBean into views
 * that initViews looks up, and it routes taps and popup-menu picks to actions. initViews must run
 * before bindData or any click, because both use the view fields and viewControl that it sets.
 * Before each action, fillMyCommentBean copies the card into the shared myCommentBean. Most
 * actions then start a CommentController check with this presenter or an inner callback, and the
 * listener's onFinish does the real work through viewControl or a server request. The content's
 * fold state is stored on the card bean, so a rebind shows it again.
 */
package com.huawei.appgallery.appcomment.card.commentitemcard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.appgallery.agwebview.api.IWebViewLauncher;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.api.CommentStateListener;
import com.huawei.appgallery.appcomment.impl.bean.CollectCommentReqBean;
import com.huawei.appgallery.appcomment.impl.bean.CommentCardBean;
import com.huawei.appgallery.appcomment.impl.control.CollectCommentCallBack;
import com.huawei.appgallery.appcomment.impl.control.CommentController;
import com.huawei.appgallery.appcomment.impl.control.CommentitemViewControl;
import com.huawei.appgallery.appcomment.ui.DisplayIpAddressHelper;
import com.huawei.appgallery.appcomment.ui.view.ApproveImageView;
import com.huawei.appgallery.appcomment.ui.view.DissImageView;
import com.huawei.appgallery.appcomment.ui.view.FoldTextView;
import com.huawei.appgallery.appcomment.widget.HeadIconClickListener;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.component.buoywindow.util.DisplayUtil;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appgallery.serverreqkit.api.bean.ServerAddrConfig;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppInfoUtils;
import com.tortetia.litegames.ButtonResIds;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.CommentComplainExtraData;
import com.tortetia.litegames.CommentTimeFormatter;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.CommentUtil;
import com.tortetia.litegames.DeviceStateKit;
import com.tortetia.litegames.DimenRes3;
import com.tortetia.litegames.DrawableRes2;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.ReportHelper3;
import com.tortetia.litegames.PluralsRes;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.NumberFormatter;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.UiHelper;

import java.util.Locale;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.tortetia.litegames.DeviceUtil;

/**
 * Acts as the click and menu listener for the item's views, as the CommentStateListener for the
 * approve check, and as the fold listener that keeps the expand/collapse label in step with the
 * FoldTextView.
 */
public class UserCommentPresenter implements View.OnClickListener, PopupMenu.OnMenuItemClickListener,
    CommentStateListener, FoldTextView.FoldStateListener, FoldTextView.FoldListener {
    /**
     * Used for resources and string lookups, and ActivityUtil.findActivity resolves the host
     * Activity from it before any controller or web view is started.
     */
    private Context context;
    /**
     * Only the value 1 is checked: in bindContent it makes foldBottomView follow the content's
     * visibility and clears its bottom margin.
     */
    private int mode = 0;
    private View approveLayout;
    private ApproveImageView approveImage;
    private HwTextView approveCountView;
    private View auditStateView;
    private HwTextView foldActionView;
    private View foldBottomView;
    private ViewStub expandStub;
    /**
     * Given to viewControl for like, dislike, reply, share and edit, and read for the app id and
     * detail id in click reports.
     */
    private CommentCardBean.MyCommentCardBean myCommentBean;
    private View contentLayout;
    private View detailClickView;
    private View dissLayout;
    private DissImageView dissImage;
    private HwTextView dissCountView;
    /**
     * Replaced by a freshly inflated menu on each showMoreMenu call, so titles changed for one
     * card do not carry over to the next.
     */
    private PopupMenu popupMenu;
    private View moreButton;
    private ImageView indentImage;
    private ImageView headIcon;
    private TextView nickNameView;
    private TextView userTypeView;
    private TextView phoneView;
    private TextView timeView;
    private FoldTextView contentFoldView;
    private View ratingLayout;
    private CommentItemCardBean cardBean;
    private RatingBar ratingBar;
    private TextView versionView;
    private ImageView replyIcon;
    private HwTextView replyContentView;
    private HwTextView replyCountView;
    private View replyLayout;
    /**
     * When true, setClickEnabled does not attach a listener to the detail click area, and
     * handleClick ignores taps on the item, detail area and body.
     */
    private boolean clickDisabled;
    /**
     * Set by the stub inflate listener and passed to DisplayIpAddressHelper on each bind, so it
     * can tell whether the stub is already expanded.
     */
    private boolean stubInflated;
    /**
     * Created in initViews; every like, dislike, reply, share and edit action goes through it.
     */
    private CommentitemViewControl viewControl;

    public UserCommentPresenter(Context context) {
        this.context = context;
        // A single bean is reused for every bind. fillMyCommentBean clears the app fields when app
        // info is missing and otherwise overwrites only the fields whose source is non-null, so
        // missing user data leaves the values from the previous fill.
        this.myCommentBean = new CommentCardBean.MyCommentCardBean();
        this.popupMenu = null;
        this.clickDisabled = false;
        this.stubInflated = false;
    }

    /**
     * Nothing has to happen when the approve check begins.
     */
    @Override
    public void onStart() {
    }

    /**
     * Called back by the CommentController that onClick creates for the approve layout with this
     * presenter as its listener. myCommentBean was refilled in that same onClick, so the like
     * applies to this card.
     */
    @Override
    public void onFinish() {
        this.viewControl.likeComment(this.myCommentBean);
    }

    /**
     * Fills the item for one card. Processing stops at the first missing piece. With no card or
     * detail, nothing changes. With no comment user, only the card, bean and indent are updated,
     * so header, content, counts and reply keep the previous bind's values. isHasIndent true hides
     * the indent image, and bindReply also hides it when a reply is shown.
     */
    public void bindData(CommentItemCardBean commentItemCard, boolean isHasIndent) {
        if (commentItemCard == null || commentItemCard.getCommentDetail() == null) {
            AppCommentType.INSTANCE.w("UserCommentPresenter", "UserCommentPresenter bindData failed because datasource is null");
            return;
        }
        // The card must be stored before fillMyCommentBean, because that method reads every field
        // from cardBean.
        setCardBean(commentItemCard);
        fillMyCommentBean();
        updateIndent(isHasIndent);
        User user = commentItemCard.getCommentUser();
        if (user == null) {
            return;
        }
        // The URL is also the image view's tag, so rebinding the same user skips a reload.
        loadHeadIcon(user.getPhotoUrl());

        String accountId = user.getAccountId();

        nickNameView.setText(user.getNickName());
        // Shows the phone line only when it has text. The content description is set anyway, with
        // a trailing space appended.
        setTextOrHide(this.phoneView, user.getPhone());
        setDescriptionText(this.phoneView, user.getPhone());

        // Formatted here but shown later with setTextOrHide, so an empty result hides the time
        // view.
        String timeStr = CommentTimeFormatter.formatCommentTime(this.context, user.getOperTimeStamp());

        // The account id is captured now, so a later tap opens the user who was bound at this
        // moment.
        headIcon.setOnClickListener(new ThrottledClickListener(new HeadIconClickListener(accountId)));
        CommentDetail commentDetailBean = commentItemCard.getCommentDetail();
        if (commentDetailBean == null) {
            return;
        }
        // Audit state 6 alone shows the audit marker; the same value also hides the edit item in
        // showMoreMenu for non-app-type-3 apps.
        boolean isNotAudited = commentDetailBean.getAuditState() == 6;
        auditStateView.setVisibility(isNotAudited ? View.VISIBLE : View.GONE);
        // Passes the stored fold flag back in, so a recycled view shows this card's content folded
        // or unfolded as it was left.
        bindContent(commentDetailBean.getCommentInfo(), cardBean.isAllContentExpand());
        String userTypeStr = getUserTypeText(commentItemCard);
        setTextOrHide(this.userTypeView, userTypeStr);
        setTextOrHide(this.timeView, timeStr);

        // The helper gets the inflation flag and the chosen stub, so the stub is only expanded
        // when needed.
        DisplayIpAddressHelper.setIpAddressArea(commentItemCard, stubInflated, expandStub);

        // 评分与版本
        float rating = parseRating(commentItemCard);
        ratingBar.setRating(rating);
        // The plural count is the truncated rating: a rating of "4.5" fills 4.5 stars on the bar
        // but is announced with the plural form and value for 4.
        String ratintText = context.getResources().getQuantityString(PluralsRes.rating_plural, (int)rating, (int)rating);
        ratingLayout.setContentDescription(ratintText);
        // Empty when the card has no app info or the comment has no version name, and the version
        // view is then hidden.
        String versionText = getVersionText(commentItemCard);
        setTextOrHide(this.versionView, versionText);

        // 赞与踩,回复
        updateApproveState(commentDetailBean);
        // A zero count hides the number but still sets the action's label as the view text.
        bindCount(this.dissCountView, commentDetailBean.getDissCounts(), context.getString(AnalyticsEvents.diss));
        bindCount(this.approveCountView, commentDetailBean.getApproveCounts(), context.getString(AnalyticsEvents.approve));
        bindCount(this.replyCountView, commentDetailBean.getReplyCounts(), context.getString(AnalyticsEvents.reply));
        // The icon description follows the liked flag, so an accessibility service announces
        // approved or approve to match the icon state set by updateApproveState.
        setIconDescription(this.approveImage, commentDetailBean.getLiked() == 1 ? context.getString(AnalyticsEvents.approved)
            : context.getString(AnalyticsEvents.approve));
        setIconDescription(this.dissImage, commentDetailBean.getDissed() == 1 ? context.getString(AnalyticsEvents.dissed)
            : context.getString(AnalyticsEvents.diss));
        setIconDescription(this.replyIcon, context.getString(AnalyticsEvents.reply));

        // Runs last because it may hide the indent image that updateIndent has just shown.
        bindReply(commentItemCard);

    }

    /**
     * Null views are skipped. The text gets a trailing space before it is set as the accessibility
     * description.
     */
    public void setDescriptionText(TextView textView, String text) {
        if (null != textView) {
            textView.setContentDescription(text + " ");
        }
    }

    /**
     * Every tap first refreshes myCommentBean from the card, so callbacks that fire later use
     * current data. Without a network connection only a toast is shown and no branch runs,
     * including menu and fold. The rest is matched by view identity or id, and anything else goes
     * to handleClick.
     */
    @Override
    public void onClick(View view) {
        Activity activity = ActivityUtil.findActivity(context);
        if (cardBean == null || activity == null) {
            return;
        }
        fillMyCommentBean();
        if (!DeviceStateKit.isNetworkConnected(this.context)) {
            ToastManager.show(this.context.getString(AnalyticsEvents.no_network), 0);
        } else if (view.equals(this.approveLayout)) {
            new CommentController(activity, this).verifyPublish();
        } else if (view == this.contentLayout || view.getId() == ResourceIds19.reply_more
            || view.getId() == ResourceIds19.reply_content) {
            checkLogin();
            ReportHelper3.reportDetailWithActivity("1230600103", (Activity)context,
                myCommentBean.getAppId(), myCommentBean.getDetailId_());
        } else if (view == this.dissLayout) {
            // DeleteCallback's onFinish calls dislikeComment after the check.
            new CommentController(activity, new DeleteCallback()).verifyPublish();
        } else if (view == this.moreButton) {
            showMoreMenu();
        } else if (view == this.foldActionView) {
            // The card keeps the isFolded() value read right after the toggle. bindContent and
            // onFoldStateChanged both pick fold_text_expanded for a true value, so the stored flag
            // and the label stay consistent across rebinds. The report is sent only when the
            // stored flag is true.
            contentFoldView.toggleFold();
            cardBean.setAllContentExpand(contentFoldView.isFolded());
            if (cardBean.isAllContentExpand()) {
                // 展开全部
                ReportHelper3.reportDetailWithActivity("1230600107", (Activity)context,
                    myCommentBean.getAppId(), myCommentBean.getDetailId_());
            }
        } else {
            handleClick(view);
        }

    }

    /**
     * Collect and report first pass a verifyReply check and act in their callbacks; share and edit
     * act at once. Every branch returns false, and taps on an Activity-less context are ignored.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Activity activity = ActivityUtil.findActivity(context);
        if (activity == null) {
            return false;
        }
        CommentController controller = null;
        if (menuItem.getItemId() == ResourceIds19.menu_collect) {
            controller = new CommentController(activity, new CollectCallback());
            controller.verifyReply();
            return false;
        } else if (menuItem.getItemId() == ResourceIds19.menu_report) {
            controller = new CommentController(activity, new ReportCallback());
            controller.verifyReply();
            return false;
        } else if (menuItem.getItemId() == ResourceIds19.menu_share) {
            shareComment(cardBean);
            return false;
        } else if (menuItem.getItemId() == ResourceIds19.menu_edit) {
            openEditComment();
        }
        return false;
    }

    /**
     * Swaps the action label as soon as FoldTextView changes state; a true folded value shows the
     * fold_text_expanded string, matching bindContent.
     */
    @Override
    public void onFoldStateChanged(boolean folded, HwTextView v) {
        if (v != null) {
            v.setText(folded ? context.getString(AnalyticsEvents.fold_text_expanded)
                : context.getString(AnalyticsEvents.fold_text_folded));
        }
    }

    /**
     * The expand/collapse action is visible only while the content is too long to show in full.
     */
    @Override
    public void onFoldChanged(boolean overflow, HwTextView v) {
        if (v != null) {
            v.setVisibility(overflow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Looks up every view, wires listeners and creates viewControl. A null itemView leaves all
     * these fields unset, so bindData must not be called afterwards. Must run once per item view
     * before bindData.
     */
    public void initViews(View itemView) {
        if (itemView == null) {
            return;
        }
        detailClickView = itemView.findViewById(ResourceIds19.detail_click_area);
        approveLayout = itemView.findViewById(ResourceIds19.approve_layout);
        dissLayout = itemView.findViewById(ResourceIds19.diss_layout);
        moreButton = itemView.findViewById(ResourceIds19.more_button);
        foldBottomView = itemView.findViewById(ResourceIds19.fold_bottom);

        auditStateView = itemView.findViewById(ResourceIds19.audit_state);
        headIcon = itemView.findViewById(ResourceIds19.user_head_icon);
        nickNameView = itemView.findViewById(ResourceIds19.user_nick_name);
        userTypeView = itemView.findViewById(ResourceIds19.user_type);
        phoneView = itemView.findViewById(ResourceIds19.user_phone);
        timeView = itemView.findViewById(ResourceIds19.comment_time);
        // Runs before the content views are looked up. It chooses between the normal and large
        // stub from font scale and screen density.
        initViewStub(itemView);
        contentFoldView = itemView.findViewById(ResourceIds19.comment_content);
        foldActionView = itemView.findViewById(ResourceIds19.fold_action);
        CommentUtil.applyDefaultSize(itemView.findViewById(ResourceIds19.comment_item));
        ratingBar = itemView.findViewById(ResourceIds19.rating_bar);
        ratingLayout = itemView.findViewById(ResourceIds19.rating_layout);
        versionView = itemView.findViewById(ResourceIds19.version_name);
        approveCountView = itemView.findViewById(ResourceIds19.approve_count);
        dissCountView = itemView.findViewById(ResourceIds19.diss_count);
        approveImage = itemView.findViewById(ResourceIds19.approve_image);
        dissImage = itemView.findViewById(ResourceIds19.diss_image);
        replyLayout = itemView.findViewById(ResourceIds19.reply_layout);
        replyCountView = itemView.findViewById(ResourceIds19.reply_count);
        replyIcon = itemView.findViewById(ResourceIds19.reply_icon);
        indentImage = itemView.findViewById(ResourceIds19.indent_image);

        CommentUtil.applyDefaultSize(indentImage);
        contentLayout = itemView.findViewById(ResourceIds19.content_layout);

        // Both fold listeners receive foldActionView as the view to update, which is the v
        // argument in onFoldChanged and onFoldStateChanged.
        contentFoldView.setFoldListener(this, foldActionView);
        contentFoldView.setFoldStateListener(this, foldActionView);

        // The fold action is not throttled, unlike the other targets. Approve and diss get an
        // explicit interval argument of 100, and the others use the ThrottledClickListener
        // default.
        foldActionView.setOnClickListener(this);
        contentLayout.setOnClickListener(new ThrottledClickListener(this));
        approveLayout.setOnClickListener(new ThrottledClickListener(this, 100));
        dissLayout.setOnClickListener(new ThrottledClickListener(this, 100));
        moreButton.setOnClickListener(new ThrottledClickListener(this));
        itemView.findViewById(ResourceIds19.comment_item).setOnClickListener(new ThrottledClickListener(this));
        itemView.findViewById(ResourceIds19.comment_body).setOnClickListener(new ThrottledClickListener(this));
        replyLayout.findViewById(ResourceIds19.reply_content).setOnClickListener(new ThrottledClickListener(this));

        // The indent image starts with zero height; updateIndent later sets only its margins and
        // visibility.
        LinearLayout.LayoutParams indentLp = (LinearLayout.LayoutParams)indentImage.getLayoutParams();
        indentLp.height = 0;
        indentImage.setLayoutParams(indentLp);

        this.viewControl = new CommentitemViewControl(context);
        // Passes the current flag, which is false from the constructor, so the detail click area
        // gets its listener.
        setClickEnabled(this.clickDisabled);
    }

    public void setCardBean(CommentItemCardBean cardBean) {
        this.cardBean = cardBean;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The start margin is 72dp converted to pixels, so at density 3.0 it is 216px. The end margin
     * comes from a dimension resource, and visibility is the inverse of isHasIndent.
     */
    private void updateIndent(boolean isHasIndent) {
        LinearLayout.LayoutParams indentLp = (LinearLayout.LayoutParams)indentImage.getLayoutParams();
        int auditFlodstart = DisplayUtil.dpToPx(context, 72);
        int indentEnd = context.getResources().getDimensionPixelSize(DimenRes3.indent_margin_end);
        indentLp.setMarginStart(auditFlodstart);
        indentLp.setMarginEnd(indentEnd);
        indentImage.setVisibility(isHasIndent ? View.GONE : View.VISIBLE);
    }

    /**
     * The tag remembers the last requested URL. If a view bound to "a.png" is bound to "a.png"
     * again, the load is skipped. An empty URL shows the default drawable and resets the tag to
     * "", so the next non-empty URL loads again.
     */
    private void loadHeadIcon(String logoUrl) {
        if (!TextUtils.isEmpty(logoUrl)) {
            if (logoUrl.equals(headIcon.getTag())) {
                return;
            }
            headIcon.setTag(logoUrl);
            ImageLoader.loadImage(headIcon, logoUrl, "head_default_icon");
        } else {
            headIcon.setImageResource(DrawableRes2.default_head_icon);
            headIcon.setTag("");
        }
    }

    /**
     * Only the value 1 counts as liked or dissed; any other value shows the plain icon.
     */
    private void updateApproveState(CommentDetail commentDetailBean) {
        approveImage.setApproved(commentDetailBean.getLiked() == 1);
        dissImage.setDissed(commentDetailBean.getDissed() == 1);
    }

    private void setIconDescription(ImageView view, String description) {
        view.setContentDescription(description);
    }

    /**
     * Shows only the first entry of the reply list, or hides the reply block when the list is
     * empty. The reply-to arrow and name are hidden when the respondent is missing, has an empty
     * nickname, or has the same account id as the comment's author.
     */
    private void bindReply(CommentItemCardBean item) {
        if (!CollectionUtils.isEmpty(item.getCommentReplyInfo())) {
            replyLayout.setVisibility(View.VISIBLE);
            replyLayout.setOnClickListener(new ThrottledClickListener(this));
            indentImage.setVisibility(View.GONE);
            TextView replyNickNameView = replyLayout.findViewById(ResourceIds19.reply_nick_name);
            TextView replyUserTypeView = replyLayout.findViewById(ResourceIds19.reply_user_type);
            ImageView replyToImg = replyLayout.findViewById(ResourceIds19.reply_to_icon);
            TextView replyToNickView = replyLayout.findViewById(ResourceIds19.reply_to_nick_name);
            replyContentView = replyLayout.findViewById(ResourceIds19.reply_content);
            TextView replyCountView = replyLayout.findViewById(ResourceIds19.reply_more);
            replyCountView.setOnClickListener(new ThrottledClickListener(this));
            CommentUtil.applyDefaultSize(replyLayout);
            // Only the first reply is read, even when the list holds several.
            CommentReplyInfo reply = item.getCommentReplyInfo().get(0);

            setTextOrHide(replyContentView, reply.getReplyContent());
            // The count comes from the comment detail, not from the reply list size.
            setReplyCount(replyCountView, item.getCommentDetail().getReplyCounts());

            // The author comparison runs only when the author's account id is non-null; a null id
            // always shows the reply-to name when the respondent has a nickname.
            if (reply.getRespondentUser() == null || TextUtils.isEmpty(reply.getRespondentUser().getNickName())
                || (item.getCommentUser().getAccountId() != null && item.getCommentUser().getAccountId()
                .equals(reply.getRespondentUser().getAccountId()))) {
                replyToImg.setVisibility(View.GONE);
                replyToNickView.setVisibility(View.GONE);
            } else {
                replyToImg.setVisibility(View.VISIBLE);
                setTextOrHide(replyToNickView, reply.getRespondentUser().getNickName());
            }

            String replyUserNameShowText = "";

            // Reply user types 1 and 2 get a label string, and any other type gets none, which
            // setTextOrHide turns into a hidden label.
            if (1 == reply.getReplyUser().getUserType()) {
                replyUserNameShowText = context.getResources().getString(AnalyticsEvents.user_type_label_1);
            } else if (2 == reply.getReplyUser().getUserType()) {
                replyUserNameShowText = context.getResources().getString(AnalyticsEvents.user_type_label_2);
            }
            // Works on the strings, not on the views' current text, so it can run before the
            // nickname and label are set.
            adjustReplyWidth(replyNickNameView, replyUserTypeView, replyToNickView, reply, replyUserNameShowText);

            replyNickNameView.setText(reply.getReplyUser().getNickName());
            setTextOrHide(replyUserTypeView, replyUserNameShowText);
            // A visible label takes room next to the nickname, so a layout pass is requested to
            // apply the new max width.
            if (!TextUtils.isEmpty(replyUserNameShowText)) {
                replyNickNameView.requestLayout();
            }
            // May run only after a later post, once the content layout has a width.
            adjustLayout();
        } else {
            replyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only for counts other than 0 and 1; a count of 5 shows the plural reply_count_plural
     * string with 5 in it.
     */
    private void setReplyCount(TextView replyCountView, int replyCount) {
        if (replyCount != 0 && 1 != replyCount) {
            replyCountView.setVisibility(View.VISIBLE);
            replyCountView.setText(context.getResources()
                .getQuantityString(PluralsRes.reply_count_plural, replyCount, replyCount));
        } else {
            replyCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the flag. A listener is attached only when clicks are enabled, and an earlier
     * listener is not removed when it is called with true.
     */
    private void setClickEnabled(boolean clickDisabled) {
        this.clickDisabled = clickDisabled;
        if (!this.clickDisabled) {
            detailClickView.setOnClickListener(new ThrottledClickListener(this));
        }
    }

    /**
     * Caps the reply nickname width when the nickname, label, reply-to icon and reply-to name
     * together exceed the row. For example, with maxWidth 600px, nickname 500px, respondent 120px,
     * no label, icon 60px and a 42dp cap of 126px, the total is 680. The cap is then 600 -
     * min(120, 126) - 0 - 60 = 420px.
     */
    private void adjustReplyWidth(TextView replyNickNameView, TextView replyUserTypeView, TextView replyToNickView,
        CommentReplyInfo reply, String replyUserNameShowText) {
        int replyNickMeasureWidth = measureTextWidth(replyNickNameView, reply.getReplyUser().getNickName());
        String respondentNickName = reply.getRespondentUser() == null ? null : reply.getRespondentUser().getNickName();
        int replyToNickMeasureWidth = measureTextWidth(replyToNickView, respondentNickName);
        // The label width includes an 18dp gap and is set to 0 when the label is blank, so a
        // missing label takes no space.
        int replyUserNameShowTextWidth = measureTextWidth(replyUserTypeView, replyUserNameShowText)
            + UiHelper.dpToPx(context, 18);
        if (StringUtils.isBlank(replyUserNameShowText)) {
            replyUserNameShowTextWidth = 0;
        }
        // The 20dp arrow icon only counts when the respondent has a non-blank nickname.
        int replyToIconIco = UiHelper.dpToPx(context, 20);
        if (StringUtils.isBlank(respondentNickName)) {
            replyToIconIco = 0;
        }

        int screenWidth = ScreenUiHelper.getScreenWidth(context);
        int horizontalPadding = ScreenUiHelper.getDefaultStartSpace(context)
            + ScreenUiHelper.getDefaultEndSpace(context);
        int horizontalPaddingMaxWidth = context.getResources().getDimensionPixelSize(DimenRes3.reply_padding);
        int horizontalMargin = context.getResources().getDimensionPixelSize(DimenRes3.reply_margin) * 3;
        // Available row width: the screen width minus the default start and end spaces, the reply
        // padding and three reply margins.
        int maxWidth = screenWidth - horizontalPadding - horizontalPaddingMaxWidth - horizontalMargin;

        int totalWidth = replyNickMeasureWidth + replyToNickMeasureWidth
            + replyUserNameShowTextWidth + replyToIconIco;

        if (totalWidth > maxWidth) {
            int maxReplyToNickWidth = UiHelper.dpToPx(context, 42);
            // The respondent name is counted at most at 42dp, so a long respondent name cannot
            // squeeze the replier's nickname below that allowance.
            replyNickNameView.setMaxWidth(maxWidth
                - Math.min(replyToNickMeasureWidth, maxReplyToNickWidth) - replyUserNameShowTextWidth - replyToIconIco);
        } else {
            // Clears an earlier cap, because a recycled view may hold a limit from another card.
            replyNickNameView.setMaxWidth(Integer.MAX_VALUE);
        }
    }

    /**
     * Hides the view for null or empty text instead of showing a blank line.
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
     * A positive count is shown as NumberFormatter formats it. Zero or less hides the view, but it
     * still gets the default label, a 42dp max width on narrow screens and auto-size limits from
     * dimension resources.
     */
    private void bindCount(HwTextView textView, int count, String defaultText) {
        if (count > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(NumberFormatter.formatNumber(count));
        } else {
            textView.setVisibility(View.GONE);
            if (!CommentUtil.isWideScreen(textView.getContext())) {
                textView.setMaxWidth(DisplayUtil.dpToPx(textView.getContext(), 42));
            }
            textView.setAutoTextInfo(
                textView.getContext().getResources().getDimensionPixelSize(DimenRes3.count_text_min_size),
                textView.getContext().getResources().getDimensionPixelSize(DimenRes3.count_text_step),
                0);
            textView.setText(defaultText);
        }
    }

    /**
     * Empty content hides the fold view, and in mode 1 also the bottom fold area. Otherwise the
     * action label and the fold view's content are set from isExpand.
     */
    private void bindContent(String content, boolean isExpand) {
        if (TextUtils.isEmpty(content)) {
            contentFoldView.setVisibility(View.GONE);
            if (mode == 1) {
                foldBottomView.setVisibility(View.GONE);
            }
        } else {
            contentFoldView.setVisibility(View.VISIBLE);
            if (mode == 1) {
                foldBottomView.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams)foldBottomView.getLayoutParams()).bottomMargin = 0;
            }
            foldActionView.setText(context.getString(isExpand ? AnalyticsEvents.fold_text_expanded
                : AnalyticsEvents.fold_text_folded));
            contentFoldView.setContent(content, isExpand);
        }
    }

    /**
     * Only the comment item, detail area and comment body react, and only while clicks are
     * enabled. Each starts the reply flow, sends a click report and records a click exposure for
     * the page's service type.
     */
    private void handleClick(View view) {
        if (view.getId() == ResourceIds19.comment_item || view.getId() == ResourceIds19.detail_click_area
            || view.getId() == ResourceIds19.comment_body) {
            if (!clickDisabled) {
                checkLogin();
                ReportHelper3.reportDetailWithActivity("1230600102", (Activity)context,
                    myCommentBean.getAppId(), myCommentBean.getDetailId_());
                int pageId = AppFrameworkUtils.getServiceType((Activity)context);
                ExposureManager2.getInstance().addClickExposure(pageId, cardBean);
            }
        }
    }

    /**
     * Builds a new menu each time. When the comment user's type is 1, collect and report are
     * hidden and share is shown. Edit is then shown for app type 3, otherwise only when the
     * package is installed and the audit state is not 6, and it is hidden without app info. Any
     * other user type hides edit and share, shows report, and shows collect only when logged in
     * with the region flag set.
     */
    private void showMoreMenu() {
        this.popupMenu = new PopupMenu(this.context, moreButton);
        Menu popMenu = popupMenu.getMenu();
        this.popupMenu.getMenuInflater().inflate(ButtonResIds.comment_more_menu, popMenu);
        MenuItem cmtCollectItem = popMenu.findItem(ResourceIds19.menu_collect);
        MenuItem replyItem = popMenu.findItem(ResourceIds19.menu_report);
        MenuItem shareItem = popMenu.findItem(ResourceIds19.menu_share);
        MenuItem editItem = popMenu.findItem(ResourceIds19.menu_edit);
        if (cardBean.getCommentUser().getType() == 1) {
            cmtCollectItem.setVisible(false);
            replyItem.setVisible(false);
            shareItem.setVisible(true);
            if (cardBean.getAppInfo() != null) {
                if (cardBean.getAppInfo().getAppType() == 3) {
                    editItem.setVisible(true);
                } else {
                    editItem.setVisible(CommentUtil.isAppInstalled(this.context, cardBean.getAppInfo().getPackageName())
                        && 6 != cardBean.getCommentDetail().getAuditState());
                }
            } else {
                editItem.setVisible(false);
            }
        } else {
            editItem.setVisible(false);
            shareItem.setVisible(false);
            if (UserSession.getInstance().isLoginSuccessful() && HomeCountryUtils.isRegionFlagSet()) {
                // An already collected comment shows the cancel title; collectComment later sends
                // the opposite state.
                if (cardBean.getCommentDetail().getCollected() == 1) {
                    cmtCollectItem.setTitle(this.context.getResources().getString(AnalyticsEvents.collect_cancel));
                }
                cmtCollectItem.setVisible(true);
            } else {
                cmtCollectItem.setVisible(false);
            }
            replyItem.setTitle(this.context.getResources().getString(AnalyticsEvents.menu_report_title));
            replyItem.setVisible(true);
        }
        this.popupMenu.setOnMenuItemClickListener(this);
        this.popupMenu.show();

    }

    /**
     * The parameter is not read; the share uses myCommentBean as refreshed by onClick.
     */
    private void shareComment(CommentItemCardBean cardBean) {
        Activity activity = ActivityUtil.findActivity(context);
        if (activity != null) {
            // myCommentBean holds this card's comment, copied in bindData.
            this.viewControl.shareComment(myCommentBean, activity);
        }
    }

    /**
     * Picks the large stub when the font scale is above 1.0 or the density is above the default,
     * so a font scale of 1.15 at default density uses the large stub. The inflate listener sets
     * stubInflated.
     */
    private void initViewStub(View itemView) {
        float fontScale = CommentUtil.getFontScale(context);
        int baseDensity = CommentUtil.getDefaultDensity();
        Configuration cfg = context.getResources().getConfiguration();
        int densityDpi = cfg.densityDpi;

        int viewStubRes;

        if (fontScale > 1.0f || densityDpi > baseDensity) {
            viewStubRes = ResourceIds19.comment_stub_large;
        } else {
            viewStubRes = ResourceIds19.comment_stub;
        }
        this.expandStub = itemView.findViewById(viewStubRes);
        if (expandStub != null) {
            expandStub.setOnInflateListener(this::onStubInflated);
        }

    }

    /**
     * Starts a verifyReply check whose ShareCallback opens the reply activity with myCommentBean
     * when it finishes; nothing happens without an Activity.
     */
    private void checkLogin() {
        Activity activity = ActivityUtil.findActivity(context);
        if (activity != null) {
            CommentController controller = new CommentController(activity, new ShareCallback());
            controller.verifyReply();
        }
    }

    /**
     * Sends the opposite of the card's collected state: a collected value of 0 sends 1, and any
     * other value sends 0. The request also carries the detail id and the Activity's service type.
     * It goes out through ServerAgent, with a callback built from the same comment id and target
     * state.
     */
    private void collectComment(String commentId) {
        if (!DeviceStateKit.isNetworkConnected(context)) {
            ToastManager.show(context.getString(AnalyticsEvents.no_network), 0);
            return;
        }
        int collectDe = 0;
        if (cardBean.getCommentDetail().getCollected() == 0) {
            collectDe = 1;
        }
        CollectCommentReqBean collectCommentReqBean = new CollectCommentReqBean(commentId, collectDe,
            cardBean.getDetailId());
        collectCommentReqBean.setServiceType_(AppInfoUtils.getActivityType(ActivityUtil.findActivity(context)));
        CollectCommentCallBack callback = new CollectCommentCallBack(commentId, collectDe, context);
        ServerAgent.invokeServer(collectCommentReqBean, callback);
    }

    /**
     * Copies card data into the shared bean. Each group of fields is copied only when its source
     * object exists; the app fields are cleared when app info is missing. The detail id is always
     * copied.
     */
    private void fillMyCommentBean() {
        // Clearing the app fields keeps a card without app info from reusing the previous card's
        // app id and package name.
        if (cardBean.getAppInfo() != null) {
            myCommentBean.setAppId(cardBean.getAppInfo().getAppId());
            myCommentBean.setIcon_(cardBean.getAppInfo().getIcon());
            myCommentBean.setPackageName(cardBean.getAppInfo().getPackageName());
        } else {
            myCommentBean.setAppId(null);
            myCommentBean.setIcon_(null);
            myCommentBean.setPackageName(null);
        }
        if (cardBean.getCommentDetail() != null) {
            myCommentBean.setRating(cardBean.getCommentDetail().getRating());
            myCommentBean.setCommentInfo(cardBean.getCommentDetail().getCommentInfo());
            myCommentBean.setLiked_(cardBean.getCommentDetail().getLiked());
            myCommentBean.setId_(cardBean.getCommentDetail().getCommentId());
            myCommentBean.setDissed_(cardBean.getCommentDetail().getDissed());
            myCommentBean.setCollected(cardBean.getCommentDetail().getCollected());
            myCommentBean.setDissCounts_(cardBean.getCommentDetail().getDissCounts());
            myCommentBean.setApproveCounts_(cardBean.getCommentDetail().getApproveCounts());
            myCommentBean.setVersionName(cardBean.getCommentDetail().getVersionName());
        }
        if (cardBean.getCommentUser() != null) {
            myCommentBean.setNickName_(cardBean.getCommentUser().getNickName());
        }
        myCommentBean.setDetailId_(cardBean.getDetailId_());
    }

    /**
     * Uses the view's own Paint, so the result matches its text size. Null or blank text measures
     * as "", which gives 0.
     */
    private int measureTextWidth(TextView textView, String src) {
        Paint textViewPaint = textView.getPaint();
        String finalSrc = StringUtils.isBlank(src) ? "" : src;
        return (int)textViewPaint.measureText(finalSrc);
    }

    /**
     * Returns 0 for a null item, a missing detail or rating, or text that Float.parseFloat
     * rejects, and logs a warning in that last case; "3.5" parses to 3.5.
     */
    private float parseRating(CommentItemCardBean item) {
        float ratingFloat = 0;
        if (item != null) {
            try {
                CommentDetail commentDetail = item.getCommentDetail();
                if (commentDetail != null && commentDetail.getRating() != null) {
                    ratingFloat = Float.parseFloat(commentDetail.getRating());
                }
            } catch (NumberFormatException nfe) {
                AppCommentType.INSTANCE.w("UserCommentPresenter", "rating value NumberFormatException");
            }
        }
        return ratingFloat;
    }

    /**
     * Needs both the detail and the app info. A version name equal to the app's version name gives
     * the current_version label. Any other non-empty name goes into version_format with English
     * locale rules, so "2.1" against an app at "2.3" formats "2.1". Otherwise the result is "".
     */
    private String getVersionText(CommentItemCardBean item) {
        String versionText = "";
        if (item != null && item.getCommentDetail() != null) {
            if (item.getAppInfo() != null) {
                if (!TextUtils.isEmpty(item.getCommentDetail().getVersionName()) && item
                    .getCommentDetail().getVersionName().equals(item.getAppInfo().getAppVersionName())) {
                    versionText = context.getString(AnalyticsEvents.current_version);
                } else if (!TextUtils.isEmpty(item.getCommentDetail().getVersionName())) {
                    versionText = String.format(Locale.ENGLISH, context.getString(AnalyticsEvents.version_format),
                        item.getCommentDetail().getVersionName());
                }
            }
        }
        return versionText;
    }

    /**
     * Maps comment user types 1 and 2 to their labels and anything else to "". bindData has
     * already checked that the comment user is non-null.
     */
    private String getUserTypeText(CommentItemCardBean item) {
        if (item != null && context != null) {
            if (1 == item.getCommentUser().getUserType()) {
                return context.getResources().getString(AnalyticsEvents.user_type_label_1);
            } else if (2 == item.getCommentUser().getUserType()) {
                return context.getResources().getString(AnalyticsEvents.user_type_label_2);
            }
        }
        return "";
    }

    /**
     * Hands the filled bean and the Activity to viewControl.shareComment, the same call that the
     * share item makes.
     */
    private void openEditComment() {
        Activity activity = ActivityUtil.findActivity(context);
        if (activity != null) {
            viewControl.shareComment(myCommentBean, activity);
        }
    }

    private void onStubInflated(ViewStub stub, View inflatedView) {
        // Records inflation so a later bind tells DisplayIpAddressHelper the stub is already expanded.
        stubInflated = true;
    }

    // Aligns the reply arrow under the middle of the content area once it has been laid out
    private void adjustLayout() {
        // A zero width means the content is not yet laid out, so the method posts itself to the
        // view's queue and runs again after the next layout.
        if (contentLayout.getWidth() == 0) {
            contentLayout.post(this::adjustLayout);
            return;
        }
        ImageView arrowImage = replyLayout.findViewById(ResourceIds19.reply_arrow);
        ViewGroup.MarginLayoutParams arrowLp = (RelativeLayout.LayoutParams)arrowImage.getLayoutParams();
        // Measuring with unspecified specs gives the content's natural width. For example, a
        // measured width of 600px and an arrow width of 24px give an end margin of 300 - 12 =
        // 288px.
        contentLayout.measure(0, 0);
        arrowLp.setMarginEnd((int)(contentLayout.getMeasuredWidth() / 2.0f
            - replyLayout.getContext().getResources().getDimension(DimenRes3.reply_arrow_width) / 2.0f));
        arrowLp.setMarginStart(0);
        arrowLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        arrowLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        arrowImage.setLayoutParams(arrowLp);
    }

    /**
     * Used by checkLogin; once the check finishes, it opens the reply activity for the current
     * myCommentBean.
     */
    private class ShareCallback implements CommentStateListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            UserCommentPresenter.this.viewControl.startReplyActivity(
                UserCommentPresenter.this.myCommentBean, UserCommentPresenter.this.context);
        }

    }

    /**
     * Used for the diss layout; after the check, it calls dislikeComment with the current
     * myCommentBean.
     */
    private class DeleteCallback implements CommentStateListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            UserCommentPresenter.this.viewControl.dislikeComment(
                UserCommentPresenter.this.myCommentBean);
        }
    }

    /**
     * Used by the collect menu item; after the check, it toggles the collected state through
     * collectComment.
     */
    private class CollectCallback implements CommentStateListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            collectComment(cardBean.getCommentDetail().getCommentId());
        }
    }

    /**
     * Used by the report menu item. It builds the complaint page URL from the configured address,
     * the home country code and the device country, both lowercased, as "?lang=home-device". It
     * opens that URL in the web view component with extra data holding a fixed app id string and
     * this comment's id.
     */
    private class ReportCallback implements CommentStateListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            if (cardBean != null) {
                String homeCountry = HomeCountryUtils.getHomeCountryCode();
                String appCountry = DeviceUtil.getCountry();
                String tmpUrl = ServerAddrConfig.getAddr("complain.web.url") + "?lang=";
                String url = tmpUrl + homeCountry.toLowerCase(Locale.ENGLISH) + "-" + appCountry
                    .toLowerCase(Locale.ENGLISH);
                CommentComplainExtraData commentComplainExtraData = new CommentComplainExtraData();
                commentComplainExtraData.setAppId("50040");
                commentComplainExtraData.setCommentId(cardBean.getCommentDetail().getCommentId());
                AppCommentType.INSTANCE.i("UserCommentPresenter", "go ReportWeb");
                ComponentRepository.getRepository().lookup("AGWebView").create(IWebViewLauncher.class)
                    .startWebViewActivity(context, "external_webview", url, commentComplainExtraData);
            }
        }
    }
}
