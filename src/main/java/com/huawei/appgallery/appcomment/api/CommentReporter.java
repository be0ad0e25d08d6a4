/*
 * Reports one comment of an app, with a free-text reason string.
 */
package com.huawei.appgallery.appcomment.api;

public interface CommentReporter {
    void reportComment(String appId, String commentId, String reason);
}
