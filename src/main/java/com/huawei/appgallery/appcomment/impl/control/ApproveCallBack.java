/*
 * Handles the server's answer to an approve (vote) request. notifyResult first checks that the
 * context still exists and that the response is a VoteResBean with response code 0.
 * handleVoteResult then turns the return code into either an error toast or a result state. Only
 * on success does notifyResult fill an ApprovedReplyInfo with the stored position, reply id and
 * comment id and send it as a local broadcast, so receivers in the same process can update the
 * card. The constructors copy every value that notifyResult needs, so the bean passed in is not
 * read again.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.appcomment.impl.bean.CommentCardBean;
import com.huawei.appgallery.appcomment.impl.bean.VoteResBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ToastManager;

import java.lang.ref.WeakReference;

public class ApproveCallBack implements IServerCallBack {
    private int position;
    private String appId;
    private String commentId;
    private int approval;
    /**
     * A weak reference, so a pending request does not keep the Context (for example an Activity)
     * alive; once the reference is cleared, notifyResult does nothing.
     */
    private WeakReference<Context> contextRef;
    public ApproveCallBack(CommentCardBean.MyCommentCardBean myCommentCardBean, Context context, int approve, int type) {
        position = myCommentCardBean.getPosition();
        appId = myCommentCardBean.getAppId();
        commentId = myCommentCardBean.getId_();
        approval = approve;
        contextRef = new WeakReference<>(context);
    }
    /**
     * Stores replyId in the appId field, which notifyResult later sends as the reply id; position
     * keeps its default of 0 with this constructor.
     */
    public ApproveCallBack(String replyId, String commentId, Context context, int approve, int type) {
        appId = replyId;
        this.commentId = commentId;
        approval = approve;
        contextRef = new WeakReference<>(context);
    }
    /**
     * Returns false after showing a toast for any nonzero return code, and true after setting the
     * result state on success; notifyResult stops when it gets false.
     */
    private boolean handleVoteResult(
        Context context, int rtnCode, ApprovedReplyInfo approvedReplyInfo) {
        if (rtnCode != 0) {
            int stringID;
            // Each listed return code maps to its own message string; any other nonzero code falls
            // back to the default message.
            switch (rtnCode) {
                case 400006:
                    stringID = AnalyticsEvents.err400006;
                    break;
                case 400007:
                    stringID = AnalyticsEvents.err400007;
                    break;
                case 400008:
                    stringID = AnalyticsEvents.err400008;
                    break;
                case 400011:
                    stringID = AnalyticsEvents.err400011;
                    break;
                case 400029:
                    stringID = AnalyticsEvents.err400029;
                    break;
                case 400030:
                    stringID = AnalyticsEvents.err400030;
                    break;
                case 400028:
                    stringID = AnalyticsEvents.err400028;
                    break;
                case 400027:
                    stringID = AnalyticsEvents.err400027;
                    break;
                default:
                    stringID = AnalyticsEvents.errDefault;
                    break;
            }
            ToastManager.show(context.getString(stringID), 0);
            return false;
        } else {
            // The result state is the inverse of the requested approval: an approval of 0 gives
            // state 1, and any other value gives 0.
            if (approval == 0) {
                approvedReplyInfo.setResultState(1);
            } else {
                approvedReplyInfo.setResultState(0);
            }
            return true;
        }
    }
    @Override
    public void notifyResult(RequestBean req, ResponseBean response) {
        try {
            Context context = contextRef.get();
            if (null == context) {
                return;
            }
            ApprovedReplyInfo approvedReplyInfo = new ApprovedReplyInfo();
            // A response of another type, or a nonzero response code, shows the generic error and
            // sends no broadcast.
            if (!(response instanceof VoteResBean) || response.getResponseCode() != 0) {
                ToastManager.show(context.getString(AnalyticsEvents.errDefault), 0);
                approvedReplyInfo.setResultState(0);
                return;
            }
            VoteResBean objectfic = (VoteResBean) response;
            if (!handleVoteResult(context, objectfic.getRtnCode_(), approvedReplyInfo)) {
                return;
            }
            approvedReplyInfo.setPosition(position);
            approvedReplyInfo.setReplyId(appId);
            approvedReplyInfo.setCommentId(commentId);
            // The action string and the extra key must match what the receivers listen for, or the
            // card is not refreshed.
            Intent intent = new Intent("com.huawei.appmarket.service.broadcast.Approved");
            intent.putExtra("ACTION_PARAM_COMMENT_APPROVED", approvedReplyInfo);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            AppCommentType.INSTANCE.e("ApproveStoreCallBack", "notifyResult(RequestBean req, ResponseBean response) "
                + e.toString());
        }
    }
    @Override
    public void prePostResult(RequestBean req, ResponseBean response) {
    }
}
