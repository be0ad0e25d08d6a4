/*
 * Callback that receives a visibility change as a single boolean.
 */
package com.huawei.appgallery.forum.base.api;

public interface ForumVisibilityCallback {
    void onVisibilityChanged(boolean isVisibility);
}
