/*
 * Turns the server's answer to a delete-reply request into a toast and, on success, an in-process
 * broadcast. The callback holds only the reply id and a weak reference to the Context.
 * notifyResult first checks the response type and transport code, then maps the return code to a
 * message string. A return code of 0 is the only path that sends the ReplyDeleted broadcast
 * carrying the reply id. Nothing happens once the Context has been collected.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.appgallery.appcomment.impl.bean.DeleteReplyResBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ToastManager;

import java.lang.ref.WeakReference;

public class DeleteReplyCallback implements IServerCallBack {
    /**
     * Weak so that a pending request does not keep an Activity or other Context reachable;
     * notifyResult does nothing if it is gone.
     */
    private WeakReference<Context> contextRef;

    /**
     * Sent back in the ReplyDeleted broadcast so receivers can tell which reply was removed.
     */
    private String replyId;

    public DeleteReplyCallback(String replyId2, Context context) {
        this.replyId = replyId2;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void notifyResult(RequestBean req, ResponseBean response) {
        Context context = this.contextRef.get();
        if (context != null) {
            String btnContent;
            // Both conditions are needed: a wrong bean type or a non-zero transport code falls to
            // server_request_failed at the else branch, before the return code is read.
            if (response instanceof DeleteReplyResBean && response.getResponseCode() == 0) {
                // Return codes -1, 1, 2 and any code not listed below all show
                // delete_reply_failed; only 400030 and 400029 get their own tip strings.
                if (response.getRtnCode_() != 0) {
                    if (response.getRtnCode_() == -1) {
                        btnContent = context.getString(AnalyticsEvents.delete_reply_failed);
                    } else if (response.getRtnCode_() == 2) {
                        btnContent = context.getString(AnalyticsEvents.delete_reply_failed);
                        AppCommentType.INSTANCE.i("DeleteReplyStoreCallBack", "delete comment ST fail");
                    } else if (response.getRtnCode_() == 1) {
                        btnContent = context.getString(AnalyticsEvents.delete_reply_failed);
                        AppCommentType.INSTANCE.i("DeleteReplyStoreCallBack", "delete comment IT fail");
                    } else if (400030 == response.getRtnCode_()) {
                        btnContent = context.getString(AnalyticsEvents.rtn_code_400030_tip);
                    } else if (400029 == response.getRtnCode_()) {
                        btnContent = context.getString(AnalyticsEvents.rtn_code_400029_tip);
                    } else {
                        btnContent = context.getString(AnalyticsEvents.delete_reply_failed);
                    }
                } else {
                    btnContent = context.getString(AnalyticsEvents.delete_reply_success);
                    // LocalBroadcastManager delivers only to receivers registered in this process,
                    // so the reply id stays inside the app.
                    Intent intent = new Intent("com.huawei.appmarket.service.broadcast.ReplyDeleted");
                    intent.putExtra("ACTION_PARAM_REPLY_DEL_TYPE_REPLYID", this.replyId);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    AppCommentType.INSTANCE.i("DeleteReplyStoreCallBack", "delete comment success!");
                }
            } else {
                btnContent = context.getString(AnalyticsEvents.server_request_failed);
            }
            // Guards against an empty resource string so that no blank toast is shown.
            if (!TextUtils.isEmpty(btnContent)) {
                ToastManager.show(btnContent, 0);
            }
        }
    }

    @Override
    public void prePostResult(RequestBean req, ResponseBean resp) {
    }
}
