/*
 * Paired start and finish notifications that carry no data.
 */
package com.huawei.appgallery.appcomment.api;

public interface CommentStateListener {
    void onStart();
    void onFinish();
}
