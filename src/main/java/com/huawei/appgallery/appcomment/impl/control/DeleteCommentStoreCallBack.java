/*
 * Handles the server's answer to a delete-comment request. On success it broadcasts the deleted
 * comment's ids within the app and drops the cached comments for that app and version. Otherwise
 * it picks a failure message and shows it as a toast. The activity is held only through a weak
 * reference, so once it is gone the answer is ignored. This object only carries the ids and the
 * expected failure code into notifyResult.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.appcomment.AppCommentLog;
import com.huawei.appgallery.appcomment.R;
import com.huawei.appgallery.appcomment.impl.bean.CommentsCacheDao;
import com.huawei.appgallery.appcomment.impl.bean.DeleteCommentResBean;
import com.huawei.appgallery.foundation.ui.toast.GalleryToast;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;

import java.lang.ref.WeakReference;

/**
 * 删除评论回调
 *
 */
public class DeleteCommentStoreCallBack implements IServerCallBack {

    /**
     * 删除的评论的id
     */
    private String mCommentId;
    /**
     * <p> name: mVersionCode </p>
     * <p> description: 删除评论的安装包版本号 </p>
     */
    private String mVersionCode;
    /**
     * <p> name: mAppid </p> <p> description: appid </p>
     */
    private String mAppid;
    /**
     * <p> name: context </p> <p> description: 当前的activity </p>
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * 错误码
     */
    private int failCode;
    /**
     * 删除的评论的deletedCommentBeanId
     */
    private String deletedCommentBeanId;

    /**
     * @param commentId 删除的评论的id
     * @param versionCode 删除评论的安装包版本号
     * @param appid 当前的应用id
     * @param context 上下文
     * @param failCode 错误码
     */
    public DeleteCommentStoreCallBack(String commentId, String versionCode, String appid,
            Context context, int failCode) {
        super();
        this.mCommentId = commentId;
        this.mVersionCode = versionCode;
        this.mAppid = appid;
        // Weak reference so a pending request does not keep the activity alive; notifyResult
        // checks it before doing any work.
        this.contextWeakReference = new WeakReference<Context>(context);
        this.failCode = failCode;
    }

    /**
     * Unlike the other constructor, this one also stores the card bean id that the success
     * broadcast carries; with the other constructor that extra is null.
     */
    public DeleteCommentStoreCallBack(String deletedCommentBeanId, String commentId,
            String versionCode, String appid, Context context, int failCode) {
        super();
        this.contextWeakReference = new WeakReference<Context>(context);
        this.deletedCommentBeanId = deletedCommentBeanId;
        this.mCommentId = commentId;
        this.mVersionCode = versionCode;
        this.mAppid = appid;
        this.failCode = failCode;
    }

    /**
     * Nothing is done before the result is posted; all handling happens in notifyResult.
     */
    @Override
    public void prePostResult(RequestBean arg0, ResponseBean arg1) {
    }

    /**
     * 处理删除结果，textInfo 为提示的文本信息
     */
    @Override
    public void notifyResult(RequestBean req, ResponseBean response) {
        // Stays empty on success, so no toast is shown when the delete works.
        String textInfo = "";
        Context context = this.contextWeakReference.get();
        if (context == null) {
            // Once the activity has been collected, no toast, broadcast or cache deletion happens.
            return;
        }
        // 网络请求失败
        if (!(response instanceof DeleteCommentResBean) || response.getResponseCode() != 0) {
            textInfo = context.getString(R.string.connect_server_fail_prompt_toast);
        } else {
            DeleteCommentResBean comRes = (DeleteCommentResBean) response;
            if (comRes.getRtnCode_() == 0) {
                // 通过本地广播，发送删除了评论的action
                Intent intent = new Intent("com.huawei.appmarket.service.broadcast.CommentDeleted");
                intent.putExtra("ACTION_PARAM_COMMENT_DEL_TYPE_COMMENTID",
                        mCommentId);
                intent.putExtra("KEY_ACTION_DELETE_MY_COMMENT_CARD",
                        deletedCommentBeanId);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                // 删除数据库
                CommentsCacheDao.getInstance().deleteCache(mAppid, mVersionCode);
                AppCommentLog.LOG.i("deleteComment", "delete comment success!");
            } else if (comRes.getRtnCode_() == this.failCode) {
                // 后台返回删除失败
                textInfo = context.getString(R.string.appcomment_comment_delete_failed);
            } else if (400030 == comRes.getRtnCode_()) {
                textInfo = context.getString(R.string.appcomment_comment_safeguard);
            } else if (400029 == comRes.getRtnCode_()) {
                textInfo = context.getString(R.string.appcomment_base_error_400029_toast);
            } else {
                textInfo = context.getString(R.string.appcomment_comment_delete_failed);
            }
        }

        if (!TextUtils.isEmpty(textInfo)) {
            GalleryToast.show(textInfo, 0);
        }
    }

}
