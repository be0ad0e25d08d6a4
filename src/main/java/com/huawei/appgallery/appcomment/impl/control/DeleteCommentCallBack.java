/*
 * Handles the server's answer to a comment delete. On success it broadcasts the deleted comment id
 * and the card key locally and removes the cached entry. Otherwise it shows a toast chosen from
 * the return code. The context is held weakly, and a cleared reference ends the call with nothing
 * shown. The errorCode given at construction is a caller-chosen return code that maps to the
 * delete-failed message.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.appgallery.appcomment.impl.bean.CommentsCacheDao;
import com.huawei.appgallery.appcomment.impl.bean.DeleteCommentResBean;
import com.huawei.appgallery.appcomment.impl.bean.DeleteMyCommentResBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ToastManager;

import java.lang.ref.WeakReference;

/**
 * <p>This class is used to handle the network response of the comment delete service</p>
 *
 */
public class DeleteCommentCallBack implements IServerCallBack {
    private String commentId;
    private int errorCode;
    private String appId;
    private String packageName;
    private String cardKey;
    private WeakReference<Context> contextRef;

    public DeleteCommentCallBack( String cardKey, String commentId,
        String appId, String packageName, Context context, int errorCode) {
        contextRef = new WeakReference<> (context);
        this.cardKey = cardKey;
        this.commentId = commentId;
        this.appId = appId;
        this.packageName = packageName;
        this.errorCode = errorCode;
    }

    /**
     * cardKey stays null with this constructor, so the broadcast carries a null card key.
     */
    public DeleteCommentCallBack(String commentId, String appId, String packageName, Context context, int errorCode) {
        this.commentId = commentId;
        this.appId = appId;
        this.packageName = packageName;
        contextRef = new WeakReference<>(context);
        this.errorCode = errorCode;
    }

    @Override
    public void notifyResult(RequestBean request, ResponseBean response) {
        Context context = contextRef.get();
        if (null == context) {
            return;
        }
        String toastString = "";
        // Either delete response type is accepted; any other response, or a nonzero response code,
        // shows the request-failed message.
        if ((response instanceof DeleteCommentResBean || response instanceof DeleteMyCommentResBean)
            && response.getResponseCode() == 0) {
            ResponseBean comment = response;
            if (comment.getRtnCode_() == 0) {
                Intent intent = new Intent("com.huawei.appmarket.service.broadcast.CommentDeleted");
                intent.putExtra("ACTION_PARAM_COMMENT_DEL_TYPE_COMMENTID", commentId);
                intent.putExtra("KEY_ACTION_DELETE_MY_COMMENT_CARD", cardKey);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                // Removes the cache entry keyed by packageName and appId.
                CommentsCacheDao.getInstance().deleteCache(packageName, appId);
                AppCommentType.INSTANCE.i("deleteComment", "delete comment success!");
            } else {
                int stringID;
                // The caller's errorCode is checked first, so it takes precedence if it equals one
                // of the codes below; it maps to the same delete-failed text as the fallback.
                if (comment.getRtnCode_() == errorCode) {
                    stringID = AnalyticsEvents.deleteFailed;
                } else if (400030 == comment.getRtnCode_()) {
                    stringID = AnalyticsEvents.err400030;
                } else if (400029 == comment.getRtnCode_()) {
                    stringID = AnalyticsEvents.err400029;
                } else {
                    stringID = AnalyticsEvents.deleteFailed;
                }
                toastString = context.getString(stringID);
            }
        } else {
            int stringID = AnalyticsEvents.requestFailed;
            toastString = context.getString(stringID);
        }
        // Only the success path leaves toastString empty, and then no toast is shown.
        if (!TextUtils.isEmpty(toastString)) {
            ToastManager.show(toastString, 0);
        }
    }

    @Override
    public void prePostResult(RequestBean request, ResponseBean response) {
    }
}
