/*
 * Handles the server reply to an approve request by checking the response and mapping its return
 * code either to a result state or to an error toast. On success it broadcasts that state with the
 * comment's position, app id and comment id. notifyResult drives the flow and calls
 * handleApproveResult, whose false result stops it before the broadcast. Any exception in the flow
 * is logged rather than thrown.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.appcomment.impl.bean.CommentCardBean;
import com.huawei.appgallery.appcomment.impl.bean.VoteResBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.StringResources;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.CommentLogger;

import java.lang.ref.WeakReference;

public class CommentApproveCallBack implements IServerCallBack {
    /**
     * Set only by the card-bean constructor; the string constructor leaves it at 0, and that 0 is
     * what gets broadcast.
     */
    private int position;
    private String appId;
    private String commentId;
    private int operation;
    private WeakReference<Context> contextRef;

    public CommentApproveCallBack(CommentCardBean.MyCommentCardBean commentBean, Context context, int operation, int dissed) {
        this.position = commentBean.getPosition();
        this.appId = commentBean.getAppId();
        this.commentId = commentBean.getId_();
        this.operation = operation;
        this.contextRef = new WeakReference<>(context);
    }

    public CommentApproveCallBack(String appId, String commentId, Context context, int operation, int dissed) {
        this.appId = appId;
        this.commentId = commentId;
        this.operation = operation;
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Returns true only for rtnCode 0, after writing the result state: operation 0 stores 1 and
     * any other operation stores 0. Every other code shows a toast and returns false, so the
     * caller sends nothing.
     */
    private boolean handleApproveResult(Context context, int rtnCode, ApprovedReplyInfo commentActionInfo) {
        if (rtnCode == 0) {
            if (this.operation == 0) {
                commentActionInfo.setResultState(1);
                return true;
            }
            commentActionInfo.setResultState(0);
            return true;
        }

        // 根据 rtnCode 获取不同的错误信息
        String errorText;
        // Codes 400011, 400006 to 400008 and 400027 to 400030 each have their own text. For
        // example, 400028 reaches the inner switch through the outer default and picks
        // approveError400028, while an unlisted code such as 400031 falls through to
        // approveFailed.
        if (rtnCode == 400011) {
            errorText = context.getString(StringResources.approveError400011);
        } else {
            switch (rtnCode) {
                case 400006:
                    errorText = context.getString(StringResources.approveError400006);
                    break;
                case 400007:
                    errorText = context.getString(StringResources.approveError400007);
                    break;
                case 400008:
                    errorText = context.getString(StringResources.approveError400008);
                    break;
                default:
                    switch (rtnCode) {
                        case 400027:
                            errorText = context.getString(StringResources.approveError400027);
                            break;
                        case 400028:
                            errorText = context.getString(StringResources.approveError400028);
                            break;
                        case 400029:
                            errorText = context.getString(StringResources.commentError400029);
                            break;
                        case 400030:
                            errorText = context.getString(StringResources.commentError400030);
                            break;
                        default:
                            errorText = context.getString(StringResources.approveFailed);
                            break;
                    }
                    break;
            }
        }

        ToastManager.show(errorText, 0);
        return false;
    }

    @Override
    public void notifyResult(RequestBean req, ResponseBean resp) {
        try {
            // A cleared reference means the screen is gone, so the reply is dropped without a
            // toast.
            Context context = this.contextRef.get();
            if (context == null) {
                return;
            }

            ApprovedReplyInfo commentActionInfo = new ApprovedReplyInfo();
            // 响应无效时提示失败
            if (!(resp instanceof VoteResBean) || resp.getResponseCode() != 0) {
                ToastManager.show(context.getString(StringResources.approveFailed), 0);
                commentActionInfo.setResultState(0);
                return;
            }

            // The cast is guarded by the instanceof check above.
            VoteResBean voteResBean = (VoteResBean) resp;

            if (!handleApproveResult(context, voteResBean.getRtnCode_(), commentActionInfo)) {
                return;
            }

            commentActionInfo.setPosition(this.position);
            // The app id is stored through setReplyId, so receivers read it from the reply-id
            // field.
            commentActionInfo.setReplyId(this.appId);
            commentActionInfo.setCommentId(this.commentId);

            // Sent through LocalBroadcastManager, so only receivers registered in this process for
            // this action see the update.
            Intent intent = new Intent("com.huawei.appmarket.service.broadcast.Approved");
            intent.putExtra("ACTION_PARAM_COMMENT_APPROVED", commentActionInfo);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            // The catch covers the cast, the string lookups and the broadcast, so a failure ends
            // the callback with a log line instead of an exception.
            CommentLogger.instance.e("ApproveStoreCallBack", "notifyResult(RequestBean req, ResponseBean response) " + e.toString());
        }
    }

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
    }
}
