/*
 * Handles the server reply to a like or unlike request on a comment. It checks the response and
 * shows a toast for every outcome except success. On success it builds a CommentUpdateInfo holding
 * the new like state, the card position, the app ID and the comment ID. That update goes out as a
 * local broadcast so other screens in the same process can refresh the comment. notifyResult
 * drives the flow and hands the return code to handleResult, which alone decides whether the
 * broadcast is sent.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.appcomment.AppCommentLog;
import com.huawei.appgallery.appcomment.R;
import com.huawei.appgallery.appcomment.impl.bean.CommentCardBean;
import com.huawei.appgallery.appcomment.impl.bean.VoteResBean;
import com.huawei.appgallery.appcomment.impl.control.AppCommentProvider.CommentUpdateInfo;
import com.huawei.appgallery.foundation.ui.toast.GalleryToast;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;

import java.lang.ref.WeakReference;

public class ApproveStoreCallBack implements IServerCallBack {

    private static final String TAG = "ApproveStoreCallBack";

    private String appID;
    private String commentID;
    private int position;
    //0点赞 1取消点赞
    private int oper;
    /**
     * Held weakly so a pending request does not keep a screen's context alive; once the context is
     * collected, the reply is dropped without a toast or broadcast.
     */
    private WeakReference<Context> contextWeakReference;

    /**
     * Builds the callback from bare IDs; position keeps the int default of 0 here, and that is the
     * value the broadcast carries.
     */
    public ApproveStoreCallBack(String appID, String commentID,
            Context context, int oper, int subPosition) {
        this.appID = appID;
        this.commentID = commentID;
        this.oper = oper;
        this.contextWeakReference = new WeakReference<>(context);
    }

    /**
     * Reads app ID, comment ID and list position from the card bean, so the bean must not be null.
     */
    public ApproveStoreCallBack(CommentCardBean.MyCommentCardBean myCommentCardBean,
            Context context, int oper, int subPosition) {
        this.position = myCommentCardBean.getPosition();
        this.appID = myCommentCardBean.getAppId();
        this.commentID = myCommentCardBean.getId_();
        this.oper = oper;
        this.contextWeakReference = new WeakReference<>(context);
    }

    @Override
    public void prePostResult(RequestBean request, ResponseBean response) {
    }

    @Override
    public void notifyResult(RequestBean request, ResponseBean response) {
        try {
            Context context = contextWeakReference.get();
            if (context == null) {
                return;
            }
            CommentUpdateInfo commentUpdateInfo = new CommentUpdateInfo();

            // Only a VoteResBean with response code 0 reaches return-code handling; any other
            // type, or a non-zero response code, shows the generic approve-failed toast and
            // returns without broadcasting.
            if (response instanceof VoteResBean && response.getResponseCode() == 0) {
                VoteResBean voteResBean = (VoteResBean) response;
                int rtnCode = voteResBean.getRtnCode_();
                // A false result means handleResult has already shown a toast for a non-zero
                // return code, so no refresh is sent.
                boolean needRefresh = handleResult(context, rtnCode, commentUpdateInfo);
                if (!needRefresh) {
                    return;
                }
            } else {
                GalleryToast.show(context.getString(R.string.appcomment_approve_failed),
                        Toast.LENGTH_SHORT);
                commentUpdateInfo.setLiked(0);
                return;
            }

            // The identity fields are filled only after a successful vote, so that receivers can
            // match the update to their comment.
            commentUpdateInfo.setPosition(position);
            commentUpdateInfo.setAppId(appID);
            commentUpdateInfo.setId(commentID);

            Intent intent = new Intent("com.huawei.appmarket.service.broadcast.Approved");
            intent.putExtra("ACTION_PARAM_COMMENT_APPROVED", commentUpdateInfo);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            AppCommentLog.LOG
                    .e(TAG, "notifyResult(RequestBean req, ResponseBean response) " + e.toString());
        }
    }

    /**
     * Maps the server return code either to a like state or to a toast, and returns true only for
     * code 0, the sole case that leads to a broadcast. For example, rtnCode 0 with oper 0 sets
     * liked to 1, and rtnCode 0 with oper 1 sets liked to 0.
     */
    private boolean handleResult(Context context, int rtnCode, CommentUpdateInfo commentUpdateInfo) {
        switch (rtnCode) {
            case 0:
                boolean needRefresh = true;
                if (oper == 0) {
                    commentUpdateInfo.setLiked(1);
                } else {
                    commentUpdateInfo.setLiked(0);
                }
                return needRefresh;
            // Each listed non-zero code shows its own string resource and then reaches the final
            // false.
            case 400006:
                GalleryToast.show(
                        context.getString(R.string.appcomment_base_error_400006_toast),
                        Toast.LENGTH_SHORT);
                break;
            case 400011:
                GalleryToast.show(
                        context.getString(R.string.appcomment_base_error_400011_toast),
                        Toast.LENGTH_SHORT);
                break;
            case 400008:
                GalleryToast.show(
                        context.getString(R.string.appcomment_base_error_400008_toast),
                        Toast.LENGTH_SHORT);
                break;
            case 400007:
                GalleryToast.show(
                        context.getString(R.string.appcomment_base_error_400007_toast),
                        Toast.LENGTH_SHORT);
                break;
            case 400027:
                GalleryToast.show(context.getString(R.string.appcomment_approved),
                        Toast.LENGTH_SHORT);
                break;
            case 400028:
                GalleryToast.show(context.getString(R.string.appcomment_approved_cancel),
                        Toast.LENGTH_SHORT);
                break;
            case 400029:
                GalleryToast.show(context.getString(R.string.appcomment_base_error_400029_toast),
                        Toast.LENGTH_SHORT);
                break;
            case 400030:
                GalleryToast.show(context.getString(R.string.appcomment_comment_safeguard),
                        Toast.LENGTH_SHORT);
                break;
            // Codes not listed get the same generic failure toast as a failed request.
            default:
                GalleryToast.show(
                        context.getString(R.string.appcomment_approve_failed),
                        Toast.LENGTH_SHORT);
                break;
        }
        return false;
    }
}
