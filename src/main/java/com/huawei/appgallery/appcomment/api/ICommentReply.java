/*
 * Sends a reply request for an app id and comment id with reply and diss type strings, and
 * delivers the result to an IServerCallBack.
 */
package com.huawei.appgallery.appcomment.api;

import android.content.Context;

import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;

public interface ICommentReply {
    void invokeReplyServer(Context context, String appId, String commentId, String replyType, String dissType, IServerCallBack callBack);
}
