/*
 * Declares the callbacks that tell a comment-reply view to refresh after an approval, a canceled
 * collection, an added reply or a deletion.
 */
package com.huawei.appgallery.appcomment.card.commentreplyheadcard;

import com.huawei.appgallery.appcomment.impl.control.ApprovedReplyInfo;

/**
 * Approval and cancel events carry an ApprovedReplyInfo, an added reply carries only its content
 * and rating as strings, and a deletion carries no data.
 */
public interface  CommentReplyRefreshListener {
    /**
     * 通知刷新点赞状态
     * @param commentActionInfo commentActionInfo
     */
    public void onCommentApproved(ApprovedReplyInfo commentActionInfo);

    /**
     * 通知取消刷新收藏状态
     * @param commentActionInfo commentActionInfo
     */
    public void onCollectCanceled(ApprovedReplyInfo commentActionInfo);

    /**
     * 通知刷新评论回复
     */
    public void onCommentAdded(String strContent, String strRating);

    /**
     * 通知刷新评论删除
     */
    public void onCommentDeleted();
}
