/*
 * Shows a window for an app id in a context, then can hide or remove it.
 */
package com.huawei.appgallery.appcomment.api;

import android.content.Context;

public interface ICommentLiteGameWindow {
    void hideCommentWindow();

    void removeCommentWindow();

    void showCommentWindow(Context context, String appid);
}
