/*
 * Callbacks for five comment actions, each given only the comment id.
 */
package com.huawei.appgallery.appcomment.api;

/**
 * 评论动作处理
 */
public interface CommentActionHandler {
    void onLike(String commentId);
    void onDislike(String commentId);
    void onReply(String commentId);
    void onDelete(String commentId);
    void onReport(String commentId);
}
