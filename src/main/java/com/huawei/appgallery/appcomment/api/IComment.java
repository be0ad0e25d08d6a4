/*
 * Single entry point that takes an Activity and a built CommentBean.
 */
package com.huawei.appgallery.appcomment.api;

import android.app.Activity;

public interface IComment {
    void comment(Activity activity, CommentBean commentBean);
}
