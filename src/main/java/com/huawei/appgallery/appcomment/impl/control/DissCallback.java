/*
 * Handles the server's answer to a vote request on a comment and tells the rest of the app through
 * a local broadcast. Each constructor captures the comment's app id, comment id and vote type, and
 * holds the Context weakly. notifyResult checks the bean type and transport code, then
 * checkVoteResult either toasts a tip for a non-zero return code or fills the approve count. Only
 * that success path fills an ApprovedReplyInfo with the list position and ids and sends it in the
 * Dissed broadcast.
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

public class DissCallback implements IServerCallBack {
    private String appId = null;
    private String commentId;
    private WeakReference<Context> contextRef;
    /**
     * Card index echoed back to broadcast receivers; it stays 0 when the second constructor is
     * used.
     */
    private int position;
    /**
     * Drives the approve count on success: 0 yields a count of 1, any other value yields 0.
     */
    private int voteType;

    public DissCallback(CommentCardBean.MyCommentCardBean cardBean, Context context, int voteType2, int voteOperatorType) {
        this.position = cardBean.getPosition();
        this.appId = cardBean.getAppId();
        this.commentId = cardBean.getId_();
        this.voteType = voteType2;
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Used when no card bean is at hand, so position keeps its default of 0.
     */
    public DissCallback(String appId2, String commentId2, Context context, int voteType2, int voteOperatorType) {
        this.appId = appId2;
        this.commentId = commentId2;
        this.voteType = voteType2;
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Returns true only for return code 0, after setting approveCount on approvedInfo. Any other
     * code picks a tip resource through the two switches, shows it and returns false. Codes
     * outside the eight listed fall to vote_request_failed. Example: rtnCode 400008 shows
     * rtn_code_400008_tip and returns false, while rtnCode 0 with voteType 0 sets approveCount to
     * 1 and returns true.
     */
    private boolean checkVoteResult(Context context, int rtnCode, ApprovedReplyInfo approvedInfo) {
        int resId;
        if (rtnCode != 0) {
            switch (rtnCode) {
                case 400006:
                    resId = AnalyticsEvents.rtn_code_400006_tip;
                    break;
                case 400007:
                    resId = AnalyticsEvents.rtn_code_400007_tip;
                    break;
                case 400008:
                    resId = AnalyticsEvents.rtn_code_400008_tip;
                    break;
                case 400011:
                    resId = AnalyticsEvents.rtn_code_400011_tip;
                    break;
                default:
                    switch (rtnCode) {
                        case 400027:
                            resId = AnalyticsEvents.rtn_code_400027_tip;
                            break;
                        case 400028:
                            resId = AnalyticsEvents.rtn_code_400028_tip;
                            break;
                        case 400029:
                            resId = AnalyticsEvents.rtn_code_400029_tip;
                            break;
                        case 400030:
                            resId = AnalyticsEvents.rtn_code_400030_tip;
                            break;
                        default:
                            resId = AnalyticsEvents.vote_request_failed;
                            break;
                    }
            }
            ToastManager.show(context.getString(resId), 0);
            return false;
        }
        if (this.voteType == 0) {
            approvedInfo.setApproveCount(1);
        } else {
            approvedInfo.setApproveCount(0);
        }
        return true;
    }

    @Override
    public void notifyResult(RequestBean request, ResponseBean response) {
        // Any exception inside the handler is caught here so it never propagates back into the
        // request framework.
        try {
            Context context = this.contextRef.get();
            if (context == null) {
                return;
            }
            ApprovedReplyInfo approvedInfo = new ApprovedReplyInfo();
            if ((response instanceof VoteResBean) && response.getResponseCode() == 0) {
                if (checkVoteResult(context, ((VoteResBean) response).getRtnCode_(), approvedInfo)) {
                    approvedInfo.setPosition(this.position);
                    // The app id is what goes into the reply-id slot of the broadcast payload.
                    approvedInfo.setReplyId(this.appId);
                    approvedInfo.setCommentId(this.commentId);
                    Intent intent = new Intent("com.huawei.appmarket.service.broadcast.Dissed");
                    intent.putExtra("ACTION_PARAM_COMMENT_DISSED", approvedInfo);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    return;
                }
                // A non-zero return code was already shown as a toast by checkVoteResult, so no
                // broadcast is sent.
                return;
            }
            // Reached when the bean is not a VoteResBean or the transport code is non-zero.
            ToastManager.show(context.getString(AnalyticsEvents.vote_request_failed), 0);
            approvedInfo.setApproveCount(0);
        } catch (Exception e) {
            AppCommentType.INSTANCE.e("DissStoreCallBack", "notifyResult(RequestBean req, ResponseBean response) " + e.toString());
        }
    }

    @Override
    public void prePostResult(RequestBean request, ResponseBean response) {

    }
}
