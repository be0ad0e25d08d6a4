package com.huawei.appgallery.appcomment.card.commentreplyheadcard;

import com.huawei.appgallery.appcomment.impl.control.ApprovedReplyInfo;

/**
 * Refreshes the reply header when a comment changes.
 */
public interface CommentReplyRefresher {
    /**
     * Called when a comment was deleted.
     */
    void onCommentDeleted();
    
    /**
     * Called when a comment was approved or dissed.
     *
     * @param approvedInfo the changed comment
     */
    void onCommentVoted(ApprovedReplyInfo approvedInfo);

    /**
     * Called when a collect was canceled.
     * 
     * @param collectCommentInfo the changed comment
     */
    void onCollectCanceled(ApprovedReplyInfo collectCommentInfo);

    /**
     * Called after a comment was submitted.
     *
     * @param replyContent the comment content
     * @param rating the rating
     */
    void onCommentAdded(String replyContent, String rating);
}
