package com.huawei.appgallery.detail.detailbase.api;

/**
 * This interface is designed to get comment information about the app.
 *
 */
public interface QueryAppCommentCallback {
    /**
     *
     * Use the callback to get and handle comment information.
     *
     * @param commentId Comment ID
     * @param rating Rating given for the comment
     * @param content Content of the comment
     */
    void commentResult(String commentId, String rating, String content);
}
