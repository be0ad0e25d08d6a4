/*
 * Performs the actions offered on a comment card: deleting a comment or reply after a confirm
 * dialog, toggling like and dislike votes, sharing, and opening the reply screen. Delete actions
 * show the dialog first and send the request only if the user confirms while the activity exists
 * and the network is up. Votes flip the card bean's local flag at once, then send a VoteReqBean
 * and let ApproveCallBack or DissCallback handle the reply.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.huawei.appgallery.appcomment.api.CommentInfo;
import com.huawei.appgallery.appcomment.api.ICommentReplyActivityProtocol;
import com.huawei.appgallery.appcomment.impl.bean.CommentCardBean;
import com.huawei.appgallery.appcomment.impl.bean.DeleteMyCommentReqBean;
import com.huawei.appgallery.appcomment.impl.bean.VoteReqBean;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.CommentPublisher;
import com.tortetia.litegames.DeviceStateKit;
import com.tortetia.litegames.ToastManager;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class CommentitemViewControl {
    /**
     * A zero-length array used purely as a monitor; it serializes flag toggles only among calls on
     * this controller instance.
     */
    private final byte[] lock = new byte[0];
    private Context context;

    public CommentitemViewControl(Context context) {
        this.context = context;
    }

    /**
     * Returns as soon as the dialog is shown. The request is sent later from onConfirm, and cancel
     * or neutral does nothing.
     */
    public void deleteComment(String commentId, String appId, String packageName, final Activity activity) {
        BaseAlertDialogEx dlg = buildConfirmDialog(activity);
        dlg.setActionListener(new DialogActionListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // Checked at confirm time, since the network may drop while the dialog is open; a
                // failed check shows the no-network toast instead.
                if (isActivityValid(activity)) {
                    ServerAgent.invokeServer(new DeleteMyCommentReqBean(packageName, commentId),
                            new DeleteCommentCallBack(commentId, appId, packageName, activity, -1));
                } else {
                    showErrorToast(activity);
                }
            }

            @Override
            public void onNeutral() {

            }
        });
    }

    /**
     * Same confirm flow as deleteComment, but the delete request carries the reply id.
     */
    public void deleteReply(String appId, String replyId, String commentId, String packageName, final Activity activity) {
        BaseAlertDialogEx dlg = buildConfirmDialog(activity);
        dlg.setActionListener(new DialogActionListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                if (isActivityValid(activity)) {
                    ServerAgent.invokeServer(new DeleteMyCommentReqBean(packageName, replyId), new DeleteCommentCallBack(appId, replyId, commentId, packageName, activity, -1));
                } else {
                    showErrorToast(activity);
                }
            }

            @Override
            public void onNeutral() {

            }
        });
    }

    /**
     * Reading and flipping liked_ happen under the lock, so two calls on this controller cannot
     * both act on the old value. The old value picks the operation: liked_ 1 becomes 0 and sends
     * oper 1 (cancel), and 0 becomes 1 and sends oper 0. Opinion is always 0, approve.
     */
    public void likeComment(CommentCardBean.MyCommentCardBean commentCardBean) {
        int type;
        synchronized (lock) {
            if (commentCardBean.getLiked_() == 1) {
                commentCardBean.setLiked_(0);
                type = 1;
            } else {
                commentCardBean.setLiked_(1);
                type = 0;
            }
        }
        // The request goes out after the local flag change, so the card holds the new state before
        // the server answers.
        ServerAgent.invokeServer(new VoteReqBean(VoteReqBean.DATATYPE_COMMENT, commentCardBean.getId_(), 0, type, commentCardBean.getDetailId_()), new ApproveCallBack(commentCardBean, context, type, commentCardBean.getDissed_()));
    }

    /**
     * Mirror of likeComment for dissed_ with opinion 1 (disapprove): dissed_ 1 becomes 0 with oper
     * 1, and 0 becomes 1 with oper 0. The callback receives the current liked flag.
     */
    public void dislikeComment(CommentCardBean.MyCommentCardBean commentCardBean) {
        int isDissed;
        synchronized (lock) {
            if (commentCardBean.getDissed_() == 1) {
                commentCardBean.setDissed_(0);
                isDissed = 1;
            } else {
                commentCardBean.setDissed_(1);
                isDissed = 0;
            }
        }
        ServerAgent.invokeServer(new VoteReqBean(VoteReqBean.DATATYPE_COMMENT, commentCardBean.getId_(), 1, isDissed, commentCardBean.getDetailId_()), new DissCallback(commentCardBean, context, isDissed, commentCardBean.getLiked_()));
    }

    /**
     * Fills a CommentInfo from the card bean's fields and hands it, with the activity, to
     * CommentPublisher.show.
     */
    public void shareComment(CommentCardBean.MyCommentCardBean commentCardBean, Activity activity) {
        CommentPublisher commentPublisher = new CommentPublisher();
        CommentInfo.CommentInfoBuilder commentInfoBuilder = new CommentInfo.CommentInfoBuilder();
        CommentInfo commentInfo = commentInfoBuilder.setAppId(commentCardBean.getIcon_())
                .setNickName(commentCardBean.getPackageName())
                .setUserId(commentCardBean.getAppId())
                .setCommentId(commentCardBean.getAppName())
                .setTitle(commentCardBean.getVersionName())
                .setDetailAppId(commentCardBean.getCommentInfo())
                .setUserName(commentCardBean.getId_())
                .setReplyId(commentCardBean.getRating()).build();
        commentPublisher.show(activity, commentInfo);
    }

    /**
     * Looks up the "AppComment" module's reply-screen UI, fills its protocol from the card and
     * launches it; a card without a reply comment passes an empty reply id.
     */
    public void startReplyActivity(CommentCardBean.MyCommentCardBean commentCardBean, Context context) {
        UIModule mine = ComponentRepository.getRepository().lookup("AppComment").createUIModule("appcomment_reply_activity");
        ICommentReplyActivityProtocol protocol = (ICommentReplyActivityProtocol) mine.createProtocol();
        protocol.setId(commentCardBean.getId_());
        protocol.setNickName(commentCardBean.getNickName_());
        protocol.setAppId(commentCardBean.getAppId());
        protocol.setFromComment(true);
        protocol.setPosition(commentCardBean.getPosition());
        protocol.setReplyId(null == commentCardBean.getReplyComment() ? "" : commentCardBean.getReplyComment().getId_());
        Launcher.getLauncher().startActivity(context, mine);
    }

    /**
     * Builds an untitled dialog with the delete-confirm message, shows it in the activity, then
     * relabels its positive button.
     */
    private BaseAlertDialogEx buildConfirmDialog(Activity activity) {
        String confirmLabel = activity.getString(AnalyticsEvents.deleteConfirmButton);
        BaseAlertDialogEx dlg = BaseAlertDialogEx.create2(null, activity.getString(AnalyticsEvents.deleteConfirmMessage));
        dlg.showInActivity(activity);
        dlg.setButtonText(DialogInterface.BUTTON_POSITIVE, confirmLabel);
        return dlg;
    }

    /**
     * Valid means non-null and network-connected. Null is checked first, so the network query
     * never receives a null activity.
     */
    private boolean isActivityValid(Activity activity) {
        if (null == activity) {
            return false;
        } else if (!DeviceStateKit.isNetworkConnected(activity)) {
            return false;
        }
        return true;
    }

    private void showErrorToast(Activity activity) {
        if (null != activity) {
            ToastManager.show(activity.getString(AnalyticsEvents.noNetworkToast), 0);
        }
    }
}
