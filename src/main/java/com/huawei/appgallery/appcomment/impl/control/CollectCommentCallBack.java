/*
 * Handles the server's answer to a collect or cancel-collect request for one comment. notifyResult
 * picks a message string and a success flag from the response, and showResult shows the toast. On
 * success only, showResult also broadcasts an ApprovedReplyInfo carrying the comment id. The type
 * given at construction selects which success and failure messages are used and the count written
 * into the broadcast.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.appcomment.impl.bean.CollectCommentResBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.AnalyticsEvents;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ToastManager;

import java.lang.ref.WeakReference;

public class CollectCommentCallBack implements IServerCallBack {
    private String commentId;
    private int type;
    private WeakReference<Context> contextRef;
    public CollectCommentCallBack(String commentId, int type, Context context) {
        this.commentId = commentId;
        this.type = type;
        contextRef = new WeakReference<>(context);
    }

    /**
     * A stringID of 0 or less skips the toast; the broadcast is sent only when isSucess is true.
     */
    private void showResult(int stringID, Context context, boolean isSucess, ApprovedReplyInfo approvedReplyInfo) {
        if (stringID > 0) {
            ToastManager.show(context.getString(stringID), 0);
        }
        // 通知状态改变
        if (!isSucess) {
            return;
        }
        Intent intent = new Intent("com.huawei.appmarket.service.broadcast.CommentCollect");
        approvedReplyInfo.setCommentId(commentId);
        intent.putExtra("ACTION_PARAM_COMMENT_CANCEL_COLLECT_TYPE_COMMENTID", approvedReplyInfo);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    @Override
    public void notifyResult(RequestBean req, ResponseBean response) {
        Context context = contextRef.get();
        if (null == context) {
            return;
        }
        int stringID;
        boolean isSucess = false;
        ApprovedReplyInfo approvedReplyInfo = new ApprovedReplyInfo();
        // A wrong response type or a nonzero response code shows the request-failed message and
        // sends no broadcast.
        if (!(response instanceof CollectCommentResBean) || response.getResponseCode() != 0) {
            stringID = AnalyticsEvents.requestFailed;
            showResult(stringID, context, isSucess, approvedReplyInfo);
            return;
        }
        // Return code 0 with type 1 sets the diss count to 1, and with type 0 sets it to 0; any
        // other type leaves the count unset but still counts as success.
        if (response.getRtnCode_() == 0) {
            if (type == 0) {
                approvedReplyInfo.setDissCount(0);
            }
            if (type == 1) {
                approvedReplyInfo.setDissCount(1);
            }
            stringID = type == 1 ? AnalyticsEvents.collectSuccessType1 : AnalyticsEvents.collectSuccessType0;
            isSucess = true;
        } else if (response.getRtnCode_() == 400004) {
            stringID = AnalyticsEvents.collectAlreadyCollected;
            approvedReplyInfo.setDissCount(1);
            isSucess = true;
        } else if (response.getRtnCode_() == 400030) {
            stringID = AnalyticsEvents.err400030;
        } else if (response.getRtnCode_() == 400029) {
            stringID = AnalyticsEvents.err400029;
        } else {
            // Any other return code shows the failure message for the type and sends no broadcast.
            stringID = type == 1 ? AnalyticsEvents.collectFailType1 : AnalyticsEvents.collectFailType0;
        }
        showResult(stringID, context, isSucess, approvedReplyInfo);
    }
    @Override
    public void prePostResult(RequestBean req, ResponseBean response) {
    }
}
