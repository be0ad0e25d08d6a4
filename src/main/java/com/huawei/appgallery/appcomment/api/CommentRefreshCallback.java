/*
 * The callback takes no arguments, so it carries no data about what changed.
 */
package com.huawei.appgallery.appcomment.api;

/**
 * 评论刷新回调
 */
public interface CommentRefreshCallback {
    void onRefresh();
}
