/*
 * Handles the server's answer to a delete-reply request. On success it shows a success toast and
 * broadcasts the reply id within the app. On any failure it shows a matching failure toast. The
 * activity is held through a weak reference, and the result is dropped once it has been collected.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.appcomment.AppCommentLog;
import com.huawei.appgallery.appcomment.R;
import com.huawei.appgallery.appcomment.impl.bean.DeleteReplyResBean;
import com.huawei.appgallery.foundation.ui.toast.GalleryToast;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;

import java.lang.ref.WeakReference;

public class DeleteReplyStoreCallBack implements IServerCallBack {

    private String mReplyId;

    private static final String TAG = "DeleteReplyStoreCallBack";

    private WeakReference<Context> contextWeakReference;

    /**
     * The id passed as commentid is stored as the reply id that the success broadcast carries.
     */
    public DeleteReplyStoreCallBack(String commentid, Context context) {
        super();
        this.mReplyId = commentid;
        this.contextWeakReference = new WeakReference<Context>(context);
    }

    /**
     * Nothing is done before posting; all handling is in notifyResult.
     */
    @Override
    public void prePostResult(RequestBean arg0, ResponseBean arg1) {
    }

    /**
     * 处理删除回复的结果，textInfo 为提示的文本信息
     */
    @Override
    public void notifyResult(RequestBean req, ResponseBean response) {
        String textInfo = "";
        Context context = this.contextWeakReference.get();
        // Without a live activity there is no toast and no broadcast.
        if (context == null) {
            return;
        }
        // 网络请求失败
        if (!(response instanceof DeleteReplyResBean) || response.getResponseCode() != 0) {
            // A response of another type or a nonzero response code counts as a connection failure
            // before any return code is looked at.
            textInfo = context.getString(R.string.connect_server_fail_prompt_toast);
        } else {
            // Return codes -1, 1, 2 and any unlisted code all show the same delete-failed text; 1
            // and 2 only add a log line. Only 400030 and 400029 get their own messages.
            DeleteReplyResBean comRes = (DeleteReplyResBean) response;
            if (comRes.getRtnCode_() == 0) {
                // Unlike comment deletion, a successful reply deletion also gets a toast.
                textInfo = context.getString(R.string.appcomment_reply_delete_success);
                // 通过本地广播，发送删除了回复的action
                Intent intent = new Intent("com.huawei.appmarket.service.broadcast.ReplyDeleted");
                intent.putExtra("ACTION_PARAM_REPLY_DEL_TYPE_REPLYID", mReplyId);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                AppCommentLog.LOG.i(TAG, "delete comment success!");
            } else if (comRes.getRtnCode_() == -1) {
                // 后台返回回复失败
                textInfo = context.getString(R.string.appcomment_reply_delete_failed);
            } else if (comRes.getRtnCode_() == 2) {
                // 后台ST验证失败
                textInfo = context.getString(R.string.appcomment_reply_delete_failed);
                AppCommentLog.LOG.i(TAG, "delete comment ST fail");
            } else if (comRes.getRtnCode_() == 1) {
                // 后台IT验证失败
                textInfo = context.getString(R.string.appcomment_reply_delete_failed);
                AppCommentLog.LOG.i(TAG, "delete comment IT fail");
            } else if (400030 == comRes.getRtnCode_()) {
                textInfo = context.getString(R.string.appcomment_comment_safeguard);
            } else if (400029 == comRes.getRtnCode_()) {
                textInfo = context.getString(R.string.appcomment_base_error_400029_toast);
            } else {
                textInfo = context.getString(R.string.appcomment_reply_delete_failed);
            }

        }

        // Every branch above sets a message, so a toast follows whenever the activity is still
        // alive.
        if (!TextUtils.isEmpty(textInfo)) {
            GalleryToast.show(textInfo, 0);
        }
    }

}
