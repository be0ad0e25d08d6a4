/*
 * Card that renders one comment from a DetailCommentItemCardBean: avatar, nickname, star rating,
 * time, text, phone, approve count and reply count. bindCard must run before setCardBean, because
 * setCardBean writes into the views that bindCard looks up. setCardBean also copies the bean into
 * myComment, which the approve and reply actions use later. A like click is verified through
 * CommentController.verifyPublish with this card as listener, and onFinish then toggles the like
 * state and sends a vote request through CommentViewControl. A reply click is verified through
 * verifyReply with ShowReplyCallback, which opens the reply activity. onCommentChanged keeps the
 * approve icon and count in step when vote info arrives for this comment.
 */
package com.huawei.appgallery.appcomment.ui.card.detailcommentcard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.appcomment.api.CommentStateListener;
import com.huawei.appgallery.appcomment.api.ICommentReplyActivityProtocol;
import com.huawei.appgallery.appcomment.impl.bean.CommentCardBean;
import com.huawei.appgallery.appcomment.impl.bean.GetReplyResBean;
import com.huawei.appgallery.appcomment.impl.bean.VoteReqBean;
import com.huawei.appgallery.appcomment.impl.control.ApproveCallBack;
import com.huawei.appgallery.appcomment.impl.control.ApprovedReplyInfo;
import com.huawei.appgallery.appcomment.impl.control.CommentController;
import com.huawei.appgallery.appcomment.ui.view.ApproveImageView;
import com.huawei.appgallery.appcomment.widget.UserCommentClickListener;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.RenderRatingBar;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.CommentTimeFormatter;
import com.tortetia.litegames.DeviceStateKit;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.PluralsRes;
import com.tortetia.litegames.ReportHelper3;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.StringUtils2;
import com.tortetia.litegames.ToastManager;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * Comment card in application detail list.
 */
public class DetailCommentItemCard extends BaseDistCard implements View.OnClickListener, CommentStateListener,
    CommentRefreshListener {

    private ImageView avatarView;

    private TextView nickNameView;

    private RenderRatingBar ratingBar;

    private TextView timeView;

    private TextView contentView;

    private TextView replyCountView;

    private TextView approveCountView;

    private View replyLayout;

    private View likeLayout;

    private ImageView replyView;

    private ApproveImageView approveView;

    private TextView phoneView;

    /**
     * Created lazily by whichever finish callback runs first; the approve and reply paths then
     * share the same instance.
     */
    private CommentViewControl controller;

    /**
     * Null until setCardBean receives a DetailCommentItemCardBean; click reporting and
     * onCommentChanged check it before use.
     */
    private DetailCommentItemCardBean currentBean;

    /**
     * Reused across rebinds and changed in place by doApprove and onCommentChanged, so it holds
     * the live like state for the bound comment.
     */
    private CommentCardBean.MyCommentCardBean myComment;

    private View ratingLayout;

    public DetailCommentItemCard(Context context) {
        super(context);
    }

    /**
     * Overwrites the copied fields on each bind. Fields not set here, such as the position that
     * showReply reads, keep whatever value they already had.
     */
    private void customCopyInfo(DetailCommentItemCardBean oneCardData) {
        // Convert DetailCommentItemCardBean into CommentCardBean.MyCommentCardBean.
        if (myComment == null) {
            myComment = new CommentCardBean.MyCommentCardBean();
        }
        myComment.setId_(oneCardData.getCommentId_());
        myComment.setLiked_(oneCardData.getLiked_());
        myComment.setDissed_(oneCardData.getDissed_());
        myComment.setApproveCounts_(oneCardData.getApproveCounts_());
        myComment.setAppId(oneCardData.getAppid_());
        myComment.setNickName_(oneCardData.getNickName_());
        myComment.setDetailId_(oneCardData.getDetailId_());
        // The reply id is read from currentBean, not from the parameter, so currentBean must
        // already be assigned; setCardBean does this just before calling this method.
        GetReplyResBean.ReplyComment reply = new GetReplyResBean.ReplyComment();
        reply.setId_(currentBean.getReplyId_());
        myComment.setReplyComment(reply);
    }

    private void setImageDescription(ImageView imageView, String description) {
        imageView.setContentDescription(description);
    }

    /**
     * Shows the number, formatted by StringUtils2, only when it is positive. Zero or a negative
     * count hides the view; for example, 0 approvals leaves no count visible. A null view is
     * skipped.
     */
    private void setCountText(TextView view, long number, String countText) {
        if (view == null) {
            return;
        }
        if (number > 0) {
            view.setVisibility(View.VISIBLE);
            view.setText(StringUtils2.formatDouble(number));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        // do nothing now.
    }

    /**
     * Finish callback for the publish verification started by a like click; it toggles approval
     * for the comment copied into myComment.
     */
    @Override
    public void onFinish() {
        if (controller == null) {
            controller = new CommentViewControl(context);
        }
        // If no bean has been bound, myComment is null, and doApprove logs and returns without
        // sending anything.
        controller.doApprove(myComment);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);

        // Other bean types are only passed to the superclass, so the views keep whatever they
        // showed before.
        if (cardBean instanceof DetailCommentItemCardBean) {
            currentBean = (DetailCommentItemCardBean) cardBean;
            customCopyInfo(currentBean);
            ImageLoader.loadImage(avatarView, currentBean.getAvart_(), "head_default_icon");
            avatarView.setOnClickListener(new ThrottledClickListener(
                    new UserCommentClickListener(currentBean.getAccountId_())));
            nickNameView.setText(currentBean.getNickName_());
            nickNameView.setOnClickListener(new ThrottledClickListener(
                    new UserCommentClickListener(currentBean.getAccountId_())));
            ratingBar.setRating(currentBean.getStar_());
            // Get the label and set it to the talkback starbar
            String desc = context.getResources().getQuantityString(PluralsRes.f,
                (int) currentBean.getStar_(), (int) currentBean.getStar_());
            ratingLayout.setContentDescription(desc);
            // The long timestamp is turned into a string by concatenation before formatting.
            timeView.setText(CommentTimeFormatter.formatCommentTime(context, currentBean.getCommentTime_() + ""));
            contentView.setText(currentBean.getCommentInfo_());
            phoneView.setText(currentBean.getPhone_());
            // render approve.
            if (currentBean.getLiked_() == 1) {
                approveView.setApproved(true);
            } else {
                approveView.setApproved(false);
            }
            setCountText(approveCountView, currentBean.getApproveCounts_(), context
                .getString(AnalyticsEvents.g0));
            // The accessibility text follows the like state, using a different string for liked
            // and not liked.
            setImageDescription(approveView, currentBean.getLiked_() == 1 ? context
                .getString(AnalyticsEvents.e0) : context.getString(AnalyticsEvents.g0));
            // render reply.
            setCountText(replyCountView, currentBean.getReplyCounts_(), context
                .getString(AnalyticsEvents.x0));
            setImageDescription(replyView, context.getString(AnalyticsEvents.x0));
        }
    }

    @Override
    public BaseCard bindCard(View v) {
        // Stores the root and looks up every child view; setCardBean and onCommentChanged rely on
        // these fields being set here.
        setRootView(v);
        avatarView = (ImageView) v.findViewById(ResourceIds19.F1);
        nickNameView = (TextView) v.findViewById(ResourceIds19.I1);
        ratingBar = (RenderRatingBar) v.findViewById(ResourceIds19.M1);
        ratingLayout = v.findViewById(ResourceIds19.b3);
        timeView = (TextView) v.findViewById(ResourceIds19.H1);
        contentView = (TextView) v.findViewById(ResourceIds19.G1);
        replyCountView = (TextView) v.findViewById(ResourceIds19.L1);
        replyLayout = v.findViewById(ResourceIds19.C1);
        // Reply clicks use the default throttle and reach onClick through this card.
        replyLayout.setOnClickListener(new ThrottledClickListener(this));
        replyView = (ImageView) v.findViewById(ResourceIds19.K1);
        approveView = (ApproveImageView) v.findViewById(ResourceIds19.E1);
        approveCountView = (TextView) v.findViewById(ResourceIds19.D1);
        likeLayout = v.findViewById(ResourceIds19.B1);
        // Like clicks are throttled with an explicit value of 100 and also reach onClick.
        likeLayout.setOnClickListener(new ThrottledClickListener(this, 100));
        phoneView = (TextView) v.findViewById(ResourceIds19.J1);
        return this;
    }

    /**
     * Does nothing without a hosting activity. With one, it reports the detail id if a bean is
     * bound, then starts reply verification and opens the reply screen when that finishes.
     */
    void startReply() {
        Activity activity = ActivityUtil.findActivity(context);
        if (activity != null) {
            if (currentBean != null) {
                ReportHelper3.reportDetail("1230600103", currentBean.getDetailId_());
            }
            new CommentController(activity, new ShowReplyCallback()).verifyReply();
        }
    }

    @Override
    public void onClick(View v) {
        // When offline, a toast is shown and neither the like action nor the reply action runs.
        if (!DeviceStateKit.isNetworkConnected(context)) {
            ToastManager.show(context.getString(AnalyticsEvents.d1), 0);
            return;
        }
        int id = v.getId();
        // The like layout id starts publish verification, with this card as the state listener.
        if (id == ResourceIds19.B1) {
            Activity activity = ActivityUtil.findActivity(context);
            if (activity != null) {
                if (currentBean != null) {
                    ReportHelper3.reportDetail("1230600104", currentBean.getDetailId_());
                }
                new CommentController(activity, this).verifyPublish();
            }
        } else if (id == ResourceIds19.C1) {
            startReply();
        }
    }

    /**
     * Performs the approve and reply actions for a copied comment, using the context it was
     * created with.
     */
    private static class CommentViewControl {
        /**
         * Zero-length array used only as the monitor that guards the like-state toggle.
         */
        private final byte[] lock = new byte[0];

        private Context context;

        CommentViewControl(Context context) {
            this.context = context;
        }

        /**
         * Looks up the AppComment module's reply activity, fills its protocol from the comment and
         * launches it; a null comment is logged and ignored.
         */
        void showReply(CommentCardBean.MyCommentCardBean comment) {
            if (comment == null) {
                AppCommentType.INSTANCE.e("DetailCommentItemCard.CommentViewControl",
                    "showReply: comment is null.");
                return;
            }
            UIModule uiModule = ComponentRepository.getRepository().lookup("AppComment")
                .createUIModule("appcomment_reply_activity");
            ICommentReplyActivityProtocol protocol = (ICommentReplyActivityProtocol) uiModule.createProtocol();
            protocol.setId(comment.getId_());
            protocol.setNickName(comment.getNickName_());
            protocol.setAppId(comment.getAppId());
            protocol.setPosition(comment.getPosition());
            // Passes an empty string as the reply id when the comment has no reply object.
            protocol.setReplyId(comment.getReplyComment() == null ? ""
                : comment.getReplyComment().getId_());
            Launcher.getLauncher().startActivity(context, uiModule);
        }

        void doApprove(CommentCardBean.MyCommentCardBean comment) {
            if (comment == null) {
                AppCommentType.INSTANCE.e("DetailCommentItemCard.CommentViewControl",
                    "doApprove: comment is null.");
                return;
            }
            int addApprove;
            // Flips liked_ and records which way it went. If liked_ was 1, it becomes 0 and
            // addApprove is 1; any other value becomes 1 and addApprove is 0.
            synchronized (lock) {
                if (comment.getLiked_() == 1) {
                    comment.setLiked_(0);
                    addApprove = 1;
                } else {
                    comment.setLiked_(1);
                    addApprove = 0;
                }
            }
            // The request and callback carry the comment id, the addApprove flag and the detail
            // id, and the dissed value is read after the toggle.
            VoteReqBean reqBean = new VoteReqBean(10, comment.getId_(), 0, addApprove, comment.getDetailId_());
            ApproveCallBack callBack = new ApproveCallBack(comment, context, addApprove, comment.getDissed_());
            ServerAgent.invokeServer(reqBean, callBack);
        }
    }

    @Override
    public void onCommentChanged(ApprovedReplyInfo info) {
        // Returns early unless the info, the bound bean, the approve view and the copied comment
        // are all present.
        if (info == null || currentBean == null || approveView == null || myComment == null) {
            return;
        }
        String commentId = info.getCommentId();
        String beanId = currentBean.getCommentId_();
        // Empty ids on either side are never treated as a match, so the update applies only to
        // this card's own comment.
        if (TextUtils.isEmpty(beanId) || TextUtils.isEmpty(commentId)) {
            return;
        }
        if (!commentId.equals(beanId)) {
            return;
        }
        // Both beans are updated so that the next approve toggle starts from the new state.
        currentBean.updateCommentDissAndDiss(info);
        myComment.updateCommentDissAndDiss(info);
        approveView.setApproved(currentBean.getLiked_() == 1);
        setCountText(approveCountView, currentBean.getApproveCounts_(), context
            .getString(AnalyticsEvents.g0));
    }

    /**
     * Listener for the reply verification; when it finishes, it opens the reply screen for
     * myComment through the shared controller.
     */
    private class ShowReplyCallback implements CommentStateListener {

        @Override
        public void onStart() {
            // do nothing now.
        }

        @Override
        public void onFinish() {
            if (controller == null) {
                controller = new CommentViewControl(context);
            }
            controller.showReply(myComment);
        }
    }
}
