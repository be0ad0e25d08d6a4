/*
 * Handles the server reply to a collect or uncollect request on a comment. notifyResult first
 * picks a toast resource and a refresh flag from the response. It then shows the toast and, if the
 * flag is set, sends a local CommentCollect broadcast so comment lists can refresh. The extras in
 * that broadcast depend on whether a card bean was supplied.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.appcomment.R;
import com.huawei.appgallery.appcomment.impl.bean.CollectCommentResBean;
import com.huawei.appgallery.appcomment.impl.bean.CommentCardBean;
import com.huawei.appgallery.appcomment.impl.control.AppCommentProvider.CommentUpdateInfo;
import com.huawei.appgallery.foundation.ui.toast.GalleryToast;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;

import java.lang.ref.WeakReference;

public class CollectionCommentStoreCallBack implements IServerCallBack {
    /**
     * May be null; in that case the broadcast carries only mCommentId and oper instead of a full
     * CommentUpdateInfo.
     */
    private CommentCardBean.MyCommentCardBean comment;
    /**
     * Compared against 1 for collect and 0 for uncollect when choosing the collected state and the
     * success or failure toast below.
     */
    private int oper;
    private String mCommentId;
    private WeakReference<Context> contextWeakReference;

    public CollectionCommentStoreCallBack(CommentCardBean.MyCommentCardBean comment,
            String commentId, int oper, Context context) {
        this.mCommentId = commentId;
        this.oper = oper;
        this.comment = comment;
        this.contextWeakReference = new WeakReference<>(context);
    }

    @Override
    public void prePostResult(RequestBean request, ResponseBean response) {
    }

    @Override
    public void notifyResult(RequestBean request, ResponseBean response) {
        Context context = this.contextWeakReference.get();
        if (context == null) {
            return;
        }
        CommentUpdateInfo commentUpdateInfo = new CommentUpdateInfo();
        // A value of 0 means no toast; each branch below replaces it with a string resource ID.
        int toastID = 0;
        boolean needRefresh = false;
        if (response instanceof CollectCommentResBean
                && response.getResponseCode() == 0) {
            // On code 0 the collected state follows oper; an oper other than 0 or 1 leaves
            // collected unset but still triggers the refresh.
            if (response.getRtnCode_() == 0) {
                if (oper == 1) {
                    commentUpdateInfo.setCollected(1);
                }
                if (oper == 0) {
                    commentUpdateInfo.setCollected(0);
                }
                toastID =
                        oper == 1 ? R.string.appcomment_comment_collection_success
                                : R.string.appcomment_comment_cancel_collection_success;
                needRefresh = true;
            } else if (response.getRtnCode_()
                    == 400004) {
                toastID = R.string.appcomment_comment_collected;
                commentUpdateInfo.setCollected(1);
                needRefresh = true;
            } else if (response.getRtnCode_() == 400030) {
                toastID = R.string.appcomment_comment_safeguard;
            } else if (response.getRtnCode_() == 400029) {
                toastID = R.string.appcomment_base_error_400029_toast;
            } else {
                toastID =
                        oper == 1 ? R.string.appcomment_comment_collection_failed
                                : R.string.appcomment_comment_cancel_collection_failed;
            }
        } else {
            // A wrong response type or a non-zero response code shows the connection-failure toast
            // and sends no refresh.
            toastID = R.string.connect_server_fail_prompt_toast;
        }
        if (toastID > 0) {
            GalleryToast.show(context.getString(toastID), Toast.LENGTH_SHORT);
        }
        if (needRefresh) {
            Intent intent = new Intent("com.huawei.appmarket.service.broadcast.CommentCollect");
            // With a card bean, receivers get a CommentUpdateInfo carrying app ID, position and
            // ID. Without one, they get the raw comment ID under the same key plus the oper value,
            // so receivers must handle both extra types.
            if (comment != null) {
                commentUpdateInfo.setAppId(comment.getAppId());
                commentUpdateInfo.setPosition(comment.getPosition());
                commentUpdateInfo.setId(comment.getId_());

                intent.putExtra("ACTION_PARAM_COMMENT_CANCEL_COLLECT_TYPE_COMMENTID",
                        commentUpdateInfo);
            } else {
                intent.putExtra("ACTION_PARAM_COMMENT_CANCEL_COLLECT_TYPE_COMMENTID",
                        this.mCommentId);
                intent.putExtra("action_param_comment_collect_type", oper);
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
