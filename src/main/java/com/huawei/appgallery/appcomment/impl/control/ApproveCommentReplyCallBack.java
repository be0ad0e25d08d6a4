/*
 * Handles the result of an approve or cancel-approve vote and republishes it as an
 * ApprovedReplyInfo in an "Approved.reply" local broadcast. The callback knows its target either
 * from a ReplyComment, which gives id and list position, or from a bare comment id.
 * applyVoteResult turns the return code into an approve-count delta, a result state and, on
 * errors, a toast, and receivers read those values from the broadcast. Any exception during
 * handling is logged and the broadcast is dropped.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.appcomment.impl.bean.GetReplyResBean;
import com.huawei.appgallery.appcomment.impl.bean.VoteResBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ToastManager;

import java.lang.ref.WeakReference;

public class ApproveCommentReplyCallBack implements IServerCallBack {
    private GetReplyResBean.ReplyComment replyComment;
    private WeakReference<Context> contextRef;
    /**
     * 0 means the request cast an approval and any other value means it withdrew one; this sets
     * the sign of the delta on success.
     */
    private int approveFlag;
    private String commentId;

    public ApproveCommentReplyCallBack(GetReplyResBean.ReplyComment replyComment, Context context, int approveFlag) {
        this.contextRef = new WeakReference(context);
        this.replyComment = replyComment;
        this.approveFlag = approveFlag;
    }

    public ApproveCommentReplyCallBack(String commentId, Context context, int approveFlag) {
        this.contextRef = new WeakReference(context);
        this.commentId = commentId;
        this.approveFlag = approveFlag;
    }

    @Override
    public void notifyResult(RequestBean req, ResponseBean response) {
        try {
            Context context = contextRef.get();
            if (null == context) {
                return;
            }
            ApprovedReplyInfo replyInfo = new ApprovedReplyInfo();
            // A transport failure or an unexpected response type shows the generic vote-failed
            // toast and reports state 0 with no delta.
            if ((response instanceof VoteResBean)
                    && (response.getResponseCode() == 0)) {
                VoteResBean resBean = (VoteResBean) response;
                applyVoteResult(context, resBean.getRtnCode_(), replyInfo);
            } else {
                ToastManager.show(context.getString(AnalyticsEvents.voteFailed), 0);
                replyInfo.setResultState(0);
            }
            // Position is known only when the callback was built from a ReplyComment; with the
            // id-only constructor it stays 0.
            if (null != replyComment) {
                replyInfo.setPosition(replyComment.getPosition());
                replyInfo.setCommentId(replyComment.getId_());
            } else {
                replyInfo.setCommentId(commentId);
            }

            Intent intent = new Intent("com.huawei.appmarket.service.broadcast.Approved.reply");
            intent.putExtra("ACTION_PARAM_COMMENT_APPROVED_REPLY", replyInfo);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            AppCommentType.INSTANCE.e("ApproveCommentReplyCallBack", "notifyResult(RequestBean req, ResponseBean response) " + e.toString());
        }
    }

    @Override
    public void prePostResult(RequestBean req, ResponseBean response) {

    }

    /**
     * On code 0, approving gives delta +1 and state 1, while withdrawing gives delta -1 and state
     * 0. For example, cancelling an earlier approval sends delta -1, so the receiver can lower the
     * count by one. Errors leave the delta at 0.
     */
    private void applyVoteResult(Context context, int rtnCode, ApprovedReplyInfo replyInfo) {
        int tmpErrTip;
        if (rtnCode == 0) {
            if (approveFlag == 0) {
                int tmp1 = 1;
                replyInfo.setApproveDelta(tmp1);
                replyInfo.setResultState(1);
            } else {
                int newDelta = -1;
                replyInfo.setApproveDelta(newDelta);
                replyInfo.setResultState(0);
            }
            return;
        }

        // handle error
        switch (rtnCode) {
            case 400011:
                tmpErrTip = AnalyticsEvents.voteTip400011;
                break;
            case 400006:
                tmpErrTip = AnalyticsEvents.voteTip400006;
                break;
            case 400007:
                tmpErrTip = AnalyticsEvents.voteTip400007;
                break;
            case 400008:
                tmpErrTip = AnalyticsEvents.voteTip400008;
                break;
            // A repeated vote reports state 1, as if the approval stands, and returns before the
            // shared failure toast.
            case VoteResBean.REVIEW_CONTENT_REPEATED_VOTE:
                ToastManager.show(context.getString(AnalyticsEvents.voteRepeatedTip), 0);
                replyInfo.setResultState(1);
                return;
            case VoteResBean.REVIEW_CONTENT_CANCEL_VOTE:
                tmpErrTip = AnalyticsEvents.voteCancelTip;
                break;
            // For 400029 the state is the reverse of what success would give: 0 after a failed
            // approve and 1 after a failed cancel.
            case 400029:
                ToastManager.show(context.getString(AnalyticsEvents.rtnCode400029Tip), 0);
                if (approveFlag == 0) {
                    replyInfo.setResultState(0);
                } else {
                    replyInfo.setResultState(1);
                }
                return;
            // Returns after its own toast without setting a state, so the broadcast carries the
            // default 0.
            case 400030:
                ToastManager.show(context.getString(AnalyticsEvents.rtnCode400030Tip), 0);
                return;
            default:
                tmpErrTip = AnalyticsEvents.voteFailed;
                break;
        }
        ToastManager.show(context.getString(tmpErrTip), 0);

        replyInfo.setResultState(0);
    }
}
