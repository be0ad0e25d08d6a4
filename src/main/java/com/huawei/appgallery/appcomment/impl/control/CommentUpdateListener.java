package com.huawei.appgallery.appcomment.impl.control;

/**
 * Notified after a comment changes, with ids and rating passed as ints.
 */
public interface CommentUpdateListener {
    /**
     * on comment updated
     *
     * @param type type
     * @param size size
     */
    void onCommentUpdated(int commentId, int ratingValue, int type, String size);
}
