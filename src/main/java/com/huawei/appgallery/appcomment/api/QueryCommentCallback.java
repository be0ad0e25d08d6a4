/*
 * Result arrives as three strings: status, message and reply id.
 */
package com.huawei.appgallery.appcomment.api;

/**
 * Query comment callback
 */
public interface QueryCommentCallback {
    void commentResult(String status, String message, String replyId);
}
