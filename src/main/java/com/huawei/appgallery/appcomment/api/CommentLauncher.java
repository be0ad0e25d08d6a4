/*
 * Shows comment details from an Activity, using the given CommentInfo.
 */
package com.huawei.appgallery.appcomment.api;

import android.app.Activity;

public interface CommentLauncher {
    void show(final Activity activity, CommentInfo commentInfo);
}
