/*
 * Handles the server's answer to a diss or cancel-diss vote on a comment. notifyResult checks the
 * response and lets handleResult turn the return code into either a toast or a new dissed state.
 * Only in the success case does it broadcast, within the app, an update holding the list position,
 * app id, comment id and dissed flag. Every failure ends with a toast and no broadcast. Any
 * exception is logged rather than thrown.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.appcomment.AppCommentLog;
import com.huawei.appgallery.appcomment.R;
import com.huawei.appgallery.appcomment.impl.bean.CommentCardBean;
import com.huawei.appgallery.appcomment.impl.bean.VoteResBean;
import com.huawei.appgallery.foundation.ui.toast.GalleryToast;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;

import java.lang.ref.WeakReference;

/**
 * 踩评论回调
 *
 */
public class DissStoreCallBack implements IServerCallBack {
    private static final String TAG = "DissStoreCallBack";
    /**
     * 应用的id
     */
    private String appID;

    /**
     * 评论的id
     */
    private String commentID;

    /**
     * 操作，0，踩，1，取消踩
     */
    private int oper;

    /**
     * 上下文
     */
    private WeakReference<Context> contextWeakReference;

    /**
     * 评论在列表中的位置
     */
    private int position;

    /**
     * @param cardBean 我的评论
     * @param context 上下文
     * @param oper 操作，0，踩，1，取消踩
     */
    public DissStoreCallBack(CommentCardBean.MyCommentCardBean cardBean, Context context, int oper, int position) {
        // Position, app id and comment id are all read from the card bean here.
        this.position = cardBean.getPosition();
        this.appID = cardBean.getAppId();
        this.commentID = cardBean.getId_();
        this.oper = oper;
        this.contextWeakReference = new WeakReference<Context>(context);
    }

    /**
     * @param appID 应用的id
     * @param commentID 评论的id
     * @param context 上下文
     * @param oper 操作，0，踩，1，取消踩
     */
    public DissStoreCallBack(String appID, String commentID, Context context, int oper,
            int position) {
        super();
        this.position = position;
        this.appID = appID;
        this.commentID = commentID;
        this.oper = oper;
        this.contextWeakReference = new WeakReference<Context>(context);
    }

    /**
     * Nothing is done before posting; all handling is in notifyResult.
     */
    @Override
    public void prePostResult(RequestBean arg0, ResponseBean arg1) {

    }

    @Override
    public void notifyResult(RequestBean req, ResponseBean response) {
        // The whole handler is wrapped, so an exception from resources, the toast or the broadcast
        // is logged instead of reaching the caller.
        try {
            Context context = this.contextWeakReference.get();
            // Without a live activity, nothing is shown or broadcast.
            if (context == null) {
                return;
            }
            // handleResult fills in the dissed flag, and on success the row's position and ids are
            // added before it is broadcast.
            AppCommentProvider.CommentUpdateInfo commentUpdateInfo = new AppCommentProvider.CommentUpdateInfo();

            if (response instanceof VoteResBean && response.getResponseCode() == 0) {
                VoteResBean voteRes = (VoteResBean) response;
                // A false result means a toast has already been shown and nothing is broadcast.
                if (!handleResult(context, voteRes.getRtnCode_(), commentUpdateInfo)) {
                    return;
                }

            } else {

                // A wrong response type or a nonzero response code shows the generic diss-failed
                // toast and stops here.
                GalleryToast.show(context.getString(R.string.appcomment_diss_failed),
                        0);
                commentUpdateInfo.setDissed(0);
                return;
            }
            // Reached only when the return code was 0.
            commentUpdateInfo.setPosition(position);
            commentUpdateInfo.setAppId(appID);
            commentUpdateInfo.setId(commentID);
            Intent intent = new Intent("com.huawei.appmarket.service.broadcast.Dissed");
            intent.putExtra("ACTION_PARAM_COMMENT_DISSED", commentUpdateInfo);
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            localBroadcastManager.sendBroadcast(intent);
        } catch (Exception e) {
            AppCommentLog.LOG.e("DissStoreCallBack", "notifyResult(RequestBean req, ResponseBean response) " + e.toString());
        }
    }

    /**
     * Maps the return code either to a toast, returning false, or, for 0, to the new dissed state,
     * returning true. The caller broadcasts only on true.
     */
    private boolean handleResult(Context context, int rtnCode,
            AppCommentProvider.CommentUpdateInfo commentUpdateInfo) {
        switch (rtnCode) {
            case 400006:
                GalleryToast.show(context
                        .getString(R.string.appcomment_base_error_400006_toast), 0);
                return false;
            case 400007:
                GalleryToast.show(context
                        .getString(R.string.appcomment_base_error_400007_toast), 0);
                return false;

            case 400008:
                GalleryToast.show(context
                        .getString(R.string.appcomment_base_error_400008_toast), 0);
                return false;

            case 400011:
                GalleryToast.show(context
                        .getString(R.string.appcomment_base_error_400011_toast), 0);
                return false;

            case 400027:
                GalleryToast.show(context
                        .getString(R.string.appcomment_dissed), 0);
                return false;
            case 400028:
                GalleryToast.show(context
                        .getString(R.string.appcomment_dissed_cancel), 0);
                return false;
            case 400030:
                GalleryToast.show(context
                        .getString(R.string.appcomment_comment_safeguard), 0);
                return false;
            case 400029:
                GalleryToast.show(context
                        .getString(R.string.appcomment_base_error_400029_toast), 0);
                return false;
            case 0:
                // Example: oper 0 (diss) with code 0 sets dissed to 1; oper 1 (cancel) sets it to
                // 0, and any other oper value is also treated as a cancel.
                if (oper == 0) {
                    commentUpdateInfo.setDissed(1);
                } else {
                    commentUpdateInfo.setDissed(0);
                }
                return true;
            // Unlisted codes, including negative ones, show the generic diss-failed toast.
            default:
                GalleryToast.show(context
                        .getString(R.string.appcomment_diss_failed), 0);
                return false;
        }
    }
}
