/*
 * Turns the server reply to a collect or cancel-collect request into a toast, plus a local
 * broadcast on success or on return code 400004. notifyResult picks a string resource and a
 * broadcast flag, then passes both to showResultAndBroadcast, which shows the toast and sends the
 * bean stamped with the stored comment id.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.appcomment.impl.bean.CollectCommentResBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.StringResources;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ToastManager;

import java.lang.ref.WeakReference;

public class CancelCollectCallBack implements IServerCallBack {

    /**
     * Held weakly so a pending request does not keep the screen alive; once the reference is
     * cleared, notifyResult does nothing.
     */
    private WeakReference<Context> contextRef;
    private String commentId;
    /**
     * Compared against 1 and 0 to choose both the message and the value passed to setDissCount.
     */
    private int operation;

    public CancelCollectCallBack(String cId, int opid, Context context) {
        this.commentId = cId;
        this.operation = opid;
        this.contextRef = new WeakReference<>(context);
    }

    private void showResultAndBroadcast(int resId, Context context, boolean isSuccess, ApprovedReplyInfo bean) {
        // A resource id of 0 or less skips the toast but not the broadcast.
        if (resId > 0) {
            ToastManager.show(context.getString(resId), 0);
        }
        if (!isSuccess) {
            return;
        }
        Intent intent = new Intent("com.huawei.appmarket.service.broadcast.CommentCollect");
        // The comment id is set here, so notifyResult only needs to fill in the DissCount.
        bean.setCommentId(commentId);
        intent.putExtra("ACTION_PARAM_COMMENT_CANCEL_COLLECT_TYPE_COMMENTID", bean);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        int respCode;
        boolean doBroadCast = false;
        Context context = this.contextRef.get();
        if (context == null) {
            return;
        }
        ApprovedReplyInfo commentActionBean = new ApprovedReplyInfo();
        // A wrong response type or a nonzero response code gives the generic request-failed text
        // and no broadcast.
        if (!(responseBean instanceof CollectCommentResBean) || responseBean.getResponseCode() != 0) {
            respCode = StringResources.collectRequestFailed;
        } else if (responseBean.getRtnCode_() == 0) {
            doBroadCast = true;
            // For operation 0 the bean gets 0, and for 1 it gets 1; any other value leaves it
            // unset while the cancel-succeeded text is shown.
            if (this.operation == 0) {
                commentActionBean.setDissCount(0);
            }
            if (this.operation == 1) {
                commentActionBean.setDissCount(1);
            }
            if (this.operation == 1) {
                respCode = StringResources.collectSucceeded;
            } else {
                respCode = StringResources.cancelCollectSucceeded;
            }
        } else if (responseBean.getRtnCode_() != 400004) {
            if (responseBean.getRtnCode_() == 400030) {
                respCode = StringResources.commentError400030;
            } else if (responseBean.getRtnCode_() == 400029) {
                respCode = StringResources.commentError400029;
            } else if (this.operation == 1) {
                respCode = StringResources.collectFailed;
            } else {
                respCode = StringResources.cancelCollectFailed;
            }
        } else {
            // Code 400004 is the only failure that still broadcasts, with DissCount 1, the same as
            // a successful operation 1.
            respCode = StringResources.collectError400004;
            doBroadCast = true;
            commentActionBean.setDissCount(1);
        }
        showResultAndBroadcast(respCode, context, doBroadCast, commentActionBean);
    }

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
    }

}
