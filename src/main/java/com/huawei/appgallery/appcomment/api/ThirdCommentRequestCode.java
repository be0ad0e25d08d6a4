package com.huawei.appgallery.appcomment.api;

/**
 * the code for the third party app to send the comment.
 */
public interface ThirdCommentRequestCode {
    /**
     * Senders and result handlers must use this same shared value.
     */
    int THIRD_REQUEST_CODE = 1001;
}
