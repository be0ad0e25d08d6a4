/*
 * Looks up data by app id and answers through a QueryCommentCallback.
 */
package com.huawei.appgallery.appcomment.api;

public interface IQueryComment {
    void query(String appid, QueryCommentCallback queryCommentCallback);
}
