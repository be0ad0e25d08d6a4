/*
 * Fills one reply row and handles its actions. bindCard must run first to look up the row's views
 * and pick the IP-address stub. setCardBean then fills avatar, nickname, role badge, phone, time,
 * IP area, content, respondent and like state from a CommentReplyItemBean, and attaches the click
 * handlers. A like toggles the bean's liked flag locally before sending a vote request. The more
 * button opens a menu offering delete, which goes through a confirmation dialog before a delete
 * request, or report, which opens a complaint page in a web view. showReplyDialog checks that a
 * reply can be written and then points the reply screen at this reply.
 */
package com.huawei.appgallery.appcomment.card.commentreplyitemcard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.huawei.fastapp.utils.ScreenUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.agwebview.api.IWebViewLauncher;
import com.huawei.appgallery.appcomment.api.CommentStateListener;
import com.huawei.appgallery.appcomment.impl.bean.DeleteReplyReqBean;
import com.huawei.appgallery.appcomment.impl.bean.GetReplyResBean;
import com.huawei.appgallery.appcomment.impl.bean.VoteReqBean;
import com.huawei.appgallery.appcomment.impl.control.ApproveCommentReplyCallBack;
import com.huawei.appgallery.appcomment.impl.control.CommentController;
import com.huawei.appgallery.appcomment.impl.control.DeleteReplyCallback;
import com.huawei.appgallery.appcomment.ui.AppCommentReplyActivity;
import com.huawei.appgallery.appcomment.ui.DisplayIpAddressHelper;
import com.huawei.appgallery.appcomment.ui.view.ApproveImageView;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener;
import com.huawei.appgallery.serverreqkit.api.bean.AddressManager;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appgallery.appcomment.AppCommentLog;
import com.tortetia.litegames.AppInfoUtils;
import com.tortetia.litegames.CommentDimens;
import com.tortetia.litegames.CommentDrawables;
import com.tortetia.litegames.CommentIds;
import com.tortetia.litegames.CommentMenus;
import com.tortetia.litegames.CommentStrings;
import com.tortetia.litegames.CommentTimeFormatter;
import com.tortetia.litegames.CommentUtil;
import com.tortetia.litegames.CountFormatter;
import com.tortetia.litegames.DeviceStateKit;
import com.tortetia.litegames.DeviceUtil;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.ReplyComplainData;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.UiHelper;

import java.util.Locale;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class CommentReplyItemCard extends BaseCard implements PopupMenu.OnMenuItemClickListener {

    /**
     * The avatar's tag stores the last loaded photo URL, or an empty string after the default icon
     * is set. Rebinding with the same URL therefore skips a reload.
     */
    private ImageView headIcon;

    private TextView nickNameView;

    private TextView roleView;

    private TextView phoneView;

    private TextView timeView;

    private TextView contentView;

    private TextView respondentNameView;

    private LinearLayout likeContainer;

    private ApproveImageView likeIcon;

    private TextView likeCountView;

    private ImageView respondentArrow;

    private LinearLayout moreContainer;

    /**
     * Rebuilt on each click of the more button.
     */
    private PopupMenu popupMenu = null;

    private CSSRule cssRule;

    /**
     * Set only when setCardBean receives a CommentReplyItemBean; the click, vote, delete and
     * report actions read it at the time they run.
     */
    private CommentReplyItemBean replyBean;

    /**
     * A minimal reply object that carries only the reply id. It is rebuilt on every bind and
     * handed to the vote callback.
     */
    private GetReplyResBean.ReplyComment replyComment;

    /**
     * A per-card monitor that keeps the read-and-flip of the liked flag in voteReply atomic.
     */
    private final byte[] lock = new byte[0];

    private View auditMaskView;

    private ViewStub viewStub;

    /**
     * Becomes true once the chosen stub inflates, and is passed to DisplayIpAddressHelper on each
     * bind.
     */
    private boolean viewStubInflated = false;

    public CommentReplyItemCard(Context context) {
        super(context);
    }

    /**
     * Uses the large stub when the screen is large, the font scale is above 1, or density exceeds
     * the default. For example, a font scale of 1.15 selects the large stub even on a normal
     * screen. If the stub is absent, viewStub stays null and no listener is set.
     */
    private void initViewStub(View item) {
        float fontScale = CommentUtil.getFontScale(this.context);
        int baseDensityDpi = CommentUtil.getDefaultDensity();
        int currentDensity = this.context.getResources().getConfiguration().densityDpi;
        int stubId = CommentIds.ip_address_stub;
        if (ScreenUtils.isLargeScreen(this.context) || fontScale > 1f || currentDensity > baseDensityDpi) {
            stubId = CommentIds.ip_address_stub_large;
        }
        viewStub = (ViewStub) item.findViewById(stubId);
        if (viewStub != null) {
            viewStub.setOnInflateListener(this::onViewStubInflated);
        }
    }

    /**
     * Needs a bound bean and a context, and that context must be an Activity because it is cast
     * for the callback. Service type comes from the activity that hosts the card.
     */
    private void deleteReply() {
        if (replyBean == null || context == null) {
            return;
        }
        BaseRequestBean req = new DeleteReplyReqBean(
                replyBean.getReplyDetail().getReplyId(),
                replyBean.getDetailId_(),
                replyBean.getAglocation());
        req.setServiceType_(AppInfoUtils.getActivityType(ActivityUtil.findActivity(context)));
        ServerAgent.invokeServer(req,
                new DeleteReplyCallback(replyBean.getReplyDetail().getReplyId(), (Activity) context));
    }

    /**
     * Flips the liked flag under the lock and records the state from before the flip in likedNow.
     * A liked reply becomes 0 with likedNow 1; an unliked reply becomes 1 with likedNow 0.
     */
    private void voteReply(CommentReplyItemBean content) {
        int likedNow;
        synchronized (lock) {
            if (content.getReplyDetail().getLiked() == 1) {
                content.getReplyDetail().setLiked(0);
                likedNow = 1;
            } else {
                content.getReplyDetail().setLiked(1);
                likedNow = 0;
            }
        }
        // likedNow goes both into the request, with the reply id, detail id and location, and into
        // the callback, together with replyComment.
        ServerAgent.invokeServer(
            new VoteReqBean(11, content.getReplyDetail().getReplyId(), 0, 
                likedNow, content.getDetailId_(), content.getAglocation()),
            new ApproveCommentReplyCallBack(replyComment, context, likedNow));
    }

    /**
     * Measures in pixels with the view's own Paint, so the result matches its font and size. Null
     * or empty text measures 0.
     */
    private int measureTextWidth(TextView view, String text) {
        CharSequence txt = StringUtils.isEmpty(text) ? "" : text;
        Paint paint = view.getPaint();
        return (int) paint.measureText(txt.toString());
    }

    private void onViewStubInflated(ViewStub viewStub, View inflated) {
        this.viewStubInflated = true;
    }

    private void onMoreClick(View v) {
        showReplyMenu(v, replyBean);
    }

    private void onLikeClick(View view) {
        voteReply(replyBean);
    }

    private void setIconDescription(ImageView v, String desc) {
        v.setContentDescription(desc);
    }

    private void initReplyComment(CommentReplyItemBean bean) {
        replyComment = new GetReplyResBean.ReplyComment();
        replyComment.setId_(bean.getReplyDetail().getReplyId());
    }

    /**
     * Hides both the arrow and the name when the respondent has no nickname, or is the author of
     * the commented comment. Otherwise it shows the arrow and hands the name to setTextOrHide.
     */
    private void updateRespondentView() {
        if (TextUtils.isEmpty(replyBean.getRespondentUser().getNickName()) ||                  //被回复人昵称为空
                (replyBean.getRespondentUser().getAccountId() != null                           //回复一条评论时
                        && replyBean.getRespondentUser().getAccountId().equals(replyBean.getCommentAccountId()))) {
            respondentArrow.setVisibility(View.GONE);
            respondentNameView.setVisibility(View.GONE);
        } else {
            respondentArrow.setVisibility(View.VISIBLE);
            setTextOrHide(respondentNameView, replyBean.getRespondentUser().getNickName());
        }
    }

    /**
     * Caps the nickname so that nickname, respondent and role fit one line. The available width is
     * the screen minus the card margin, the item padding twice and the icon width. For example, at
     * 3 px per dp with 780 px available, a 500 nickname, 200 respondent, 80+54 role and 60 arrow
     * total 894. That exceeds 780, so the cap becomes 780-126-134-60=460.
     */
    private void limitNickNameWidth(CommentReplyItemBean curData, String roleStr) {
        int boxInternalPadding;
        int nickTextWidth = measureTextWidth(nickNameView, curData.getReplyUser().getNickName());
        // Reads the visibility set earlier by updateRespondentView, so this method must run after
        // it.
        int respTextWidth = respondentNameView.getVisibility() == View.VISIBLE ? measureTextWidth(respondentNameView,
                curData.getRespondentUser().getNickName()) : 0;
        int leftSpaceWidth = UiHelper.dpToPx(context, 18);
        int lineWidth = UiHelper.dpToPx(context, 20);
        int roleTextWidth = measureTextWidth(roleView, roleStr) + leftSpaceWidth;
        // The role width, including its 18dp gap, counts only when a role is shown.
        roleTextWidth = StringUtils.isEmpty(roleStr) ? 0 : roleTextWidth;
        lineWidth = respondentNameView.getVisibility() == View.GONE ? 0 : lineWidth;
        int maxTextWidth = ScreenUiHelper.getScreenWidth(context)
                - context.getResources().getDimensionPixelSize(CommentDimens.reply_card_margin)
                - context.getResources().getDimensionPixelSize(CommentDimens.reply_item_padding)
                - context.getResources().getDimensionPixelSize(CommentDimens.reply_icon_width)
                - context.getResources().getDimensionPixelSize(CommentDimens.reply_item_padding);
        if (nickTextWidth + respTextWidth + roleTextWidth + lineWidth > maxTextWidth) {
            // The respondent's width is counted at most up to 42dp, even when its text is wider.
            if (respTextWidth >= UiHelper.dpToPx(context, 42)) {
                boxInternalPadding = UiHelper.dpToPx(context, 42);
            } else {
                boxInternalPadding = respTextWidth;
            }
            maxTextWidth -= boxInternalPadding;
            maxTextWidth -= roleTextWidth;
            maxTextWidth -= lineWidth;
            nickNameView.setMaxWidth(maxTextWidth);
        } else {
            // Removes any cap left over from an earlier bind when everything fits.
            nickNameView.setMaxWidth(Integer.MAX_VALUE);
        }
    }

    /**
     * Null or empty text hides the view; any other text shows it.
     */
    private void setTextOrHide(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    private void showReplyMenu(View parent, CommentReplyItemBean node) {
        if (parent == null) {
            return;
        }
        // Without a network connection it only shows a toast, and no menu opens.
        boolean isNetAvailable = DeviceStateKit.isNetworkConnected(context);
        if (!isNetAvailable) {
            ToastManager.show(context.getString(CommentStrings.no_network), 0);
            return;
        }
        popupMenu = new PopupMenu(context, parent);
        Menu menu = popupMenu.getMenu();
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(CommentMenus.reply_popup_menu, menu);
        MenuItem delItem = menu.findItem(CommentIds.menu_delete);
        MenuItem complaint = menu.findItem(CommentIds.menu_report);
        // A reply user of type 1 gets delete only; every other type gets report only.
        if (node.getReplyUser().getType() == 1) {
            delItem.setVisible(true);
            complaint.setVisible(false);
        } else {
            delItem.setVisible(false);
            complaint.setVisible(true);
        }
        // Clicks on menu items land in onMenuItemClick.
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    /**
     * Only the confirm button triggers deleteReply; cancel and neutral do nothing.
     */
    private void showDeleteConfirm() {
        String commentDeleteStr = context.getResources().getString(CommentStrings.reply_delete);
        BaseAlertDialogEx dialog = BaseAlertDialogEx
            .create2(null, context.getResources().getString(CommentStrings.reply_delete_confirm));
        dialog.showInActivity(context);
        dialog.setButtonText(DialogInterface.BUTTON_POSITIVE, commentDeleteStr);
        dialog.setActionListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                deleteReply();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onNeutral() {
            }
        });
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        // Any other bean type returns right after super, so the views and replyBean keep their
        // previous state.
        if (cardBean instanceof CommentReplyItemBean) {
            replyBean = (CommentReplyItemBean) cardBean;
        } else {
            return;
        }

        // Built first so that replyComment carries the current reply id before any like click.
        initReplyComment(replyBean);
        String uri = replyBean.getReplyUser().getPhotoUrl();
        if (!TextUtils.isEmpty(uri)) {
            if (!uri.equals((String) headIcon.getTag())) { // 头像未设置过
                headIcon.setTag(uri);
                ImageLoader.loadImage(headIcon, uri, "head_default_icon");
            }
        } else {
            headIcon.setImageResource(CommentDrawables.head_default_icon);
            headIcon.setTag(""); // 标记头像未设置过
        }
        String accountId = replyBean.getReplyUser().getAccountId();
        // A fresh listener on each bind captures this reply's account id, so recycled rows open
        // the right user.
        headIcon.setOnClickListener(new ThrottledClickListener(new AccountClickListener(accountId)));

        // Shows the shield mask only when the audit state equals CONTENT_SHIELD; every other state
        // hides it.
        auditMaskView.setVisibility(replyBean.getReplyDetail().getAuditState() == CommentReplyItemBean.CONTENT_SHIELD
                ? View.VISIBLE : View.GONE);

        setTextOrHide(phoneView, replyBean.getReplyUser().getPhone());
        phoneView.setContentDescription(replyBean.getReplyUser().getPhone() + " ");
        setTextOrHide(timeView, CommentTimeFormatter.formatCommentTime(
            this.context, replyBean.getReplyUser().getOperTimeStamp()));
        // The helper is told whether the stub is already inflated, so it can work with the stub or
        // with its inflated content.
        DisplayIpAddressHelper.setIpAddressArea(replyBean, viewStubInflated, viewStub);
        // 设置回复内容
        setTextOrHide(contentView, replyBean.getReplyDetail().getReplyContent());
        contentView.setTextIsSelectable(false);
        contentView.setClickable(false);

        //设置评论人的昵称
        String roleStr = ""; // 身份标识
        if (1 == replyBean.getReplyUser().getUserType()) {
            roleStr = this.context.getResources().getString(CommentStrings.developer_role);
        } else if (2 == replyBean.getReplyUser().getUserType()) {
            roleStr = this.context.getResources().getString(CommentStrings.developer_self_role);
        }
        nickNameView.setText(replyBean.getReplyUser().getNickName());
        // Shown unconditionally first; updateRespondentView may hide it again.
        respondentArrow.setVisibility(View.VISIBLE);
        //设置被回复的人的昵称
        updateRespondentView();

        setTextOrHide(roleView, roleStr);

        // 点赞逻辑处理
        if (replyBean.getReplyDetail().getLiked() == 1) {
            // The icon reflects the liked flag as stored in the bean, which voteReply has already
            // flipped after a click.
            likeIcon.setApproved(true);
        } else {
            likeIcon.setApproved(false);
        }

        // 赞的数量
        if (replyBean.getReplyDetail().getLikeCounts() != 0) {
            // A count of zero shows empty text instead of a number.
            likeCountView.setText(CountFormatter.formatCount(this.context, replyBean.getReplyDetail().getLikeCounts()));
        } else {
            likeCountView.setText("");
        }
        setIconDescription(likeIcon, replyBean.getReplyDetail().getLiked() == 1
            ? context.getString(CommentStrings.liked_description)
            : context.getString(CommentStrings.unliked_description));

        // 限制昵称宽度
        limitNickNameWidth(replyBean, roleStr);
        // The more button is not throttled, while like clicks pass through ThrottledClickListener
        // with an interval argument of 100.
        moreContainer.setOnClickListener(this::onMoreClick);
        likeContainer.setOnClickListener(new ThrottledClickListener(this::onLikeClick, 100));
    }

    /**
     * Looks up every child view and selects the IP stub; setCardBean relies on these fields being
     * set.
     */
    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        headIcon = view.findViewById(CommentIds.reply_user_icon);
        nickNameView = view.findViewById(CommentIds.reply_nick_name);
        roleView = view.findViewById(CommentIds.reply_user_role);
        phoneView = view.findViewById(CommentIds.reply_phone);
        timeView = view.findViewById(CommentIds.reply_time);
        initViewStub(view);
        contentView = view.findViewById(CommentIds.reply_content);
        respondentNameView = view.findViewById(CommentIds.respondent_nick_name);
        likeContainer = view.findViewById(CommentIds.like_layout);
        likeIcon = view.findViewById(CommentIds.like_icon);
        likeCountView = view.findViewById(CommentIds.like_count);
        respondentArrow = view.findViewById(CommentIds.respondent_arrow);
        moreContainer = view.findViewById(CommentIds.more_layout);
        auditMaskView = view.findViewById(CommentIds.content_shield_tip);

        CommentUtil.applyWideSize(contentView);
        CommentUtil.applyWideSize(auditMaskView);
        return this;
    }

    public void setCssRule(CSSRule cssRule) {
        this.cssRule = cssRule;
    }

    /**
     * Does nothing unless an Activity can be found from the context. When verification finishes on
     * the reply screen, that screen takes this reply's id and nickname as its target and switches
     * its input to edit mode.
     */
    public void showReplyDialog() {
        Activity lastActivity = ActivityUtil.findActivity(context);
        if (null == lastActivity) {
            return;
        }
        CommentController replyController = new CommentController(lastActivity, new CommentStateListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                if (lastActivity instanceof AppCommentReplyActivity) {
                    AppCommentReplyActivity replyActivity = (AppCommentReplyActivity) lastActivity;
                    replyActivity.restoreReplyTarget(replyBean.getReplyDetail().getReplyId(),
                            replyBean.getReplyUser().getNickName());
                    replyActivity.setInputStateEdit();
                    replyActivity.updateReplyVisibility();
                }
            }
        });
        replyController.verifyReply();
    }

    /**
     * Returns false in every case.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == CommentIds.menu_delete) {
            showDeleteConfirm();
        } else if (item.getItemId() == CommentIds.menu_report) {
            if (replyBean != null) {
                String commentUrlString = AddressManager.getAddress("complain.web.url");
                String region = DeviceUtil.getLanguage();
                String totalCountry = DeviceUtil.getCountry();

                // Lowercases with the English locale so the result does not depend on the device
                // locale. For example, language "zh" and country "CN" give "?lang=zh-cn".
                commentUrlString = commentUrlString + "?lang="
                        + region.toLowerCase(Locale.ENGLISH)
                        + "-"
                        + totalCountry.toLowerCase(Locale.ENGLISH);

                ReplyComplainData replyComplainData = new ReplyComplainData();
                replyComplainData.setAppId("50040");
                replyComplainData.setReplyId(replyBean.getReplyDetail().getReplyId());
                AppCommentLog.LOG.i("CommentReplyItemCard", "go ReportWeb");

                // The launcher is looked up in the component repository under "AGWebView" and
                // opens the complaint URL with the reply id and a fixed app id.
                IWebViewLauncher webViewLauncher = ComponentRepository.getRepository().lookup("AGWebView")
                        .create(IWebViewLauncher.class);
                webViewLauncher.startWebViewActivity(context,
                        "external_webview", commentUrlString, replyComplainData);
            }
        }
        return false;
    }

    /**
     * Static, so it holds only the account id and not the card. It opens that user's comments
     * using the clicked view's context.
     */
    private static class AccountClickListener implements View.OnClickListener {
        private String accountId;

        public AccountClickListener(String accountId) {
            this.accountId = accountId;
        }

        @Override
        public void onClick(View v) {
            CommentUtil.openUserComments(this.accountId, v.getContext());
        }
    }
}
