/*
 * Declares the comment operations that a registered control class supplies. These are requesting
 * an app's comment data with a server callback, opening a comment by message id, and showing
 * comments for an app name.
 */
package com.huawei.appgallery.forum.base.api;

import android.content.Context;

import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;

public interface AppCommentControl {
    /**
     * 请求评论信息
     *
     */
    void requestComment(Context cxt, String packageName, String versionCode, String appId, String appName, IServerCallBack callBack);

    /**
     * 打开评论
     *
     */
    void openComment(String msgId, Context cxt);

    /**
     * 显示评论
     *
     */
    void showComment(Context cxt, String appName);
}
