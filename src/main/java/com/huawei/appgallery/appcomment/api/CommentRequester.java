/*
 * Requests comments for an app, filtered by filter, grade and comment id; the method returns void,
 * so results reach the caller only through the IServerCallBack.
 */
package com.huawei.appgallery.appcomment.api;

import android.content.Context;

import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;

/**
 * 评论请求
 */
public interface CommentRequester {
    void requestComment(Context context, String filter, String appId, String jgrade,
                        String commentId, IServerCallBack serverCallBack);
}
