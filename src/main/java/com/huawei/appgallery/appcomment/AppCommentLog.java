/*
 * Provides one shared logger tagged "AppComment" through the static LOG field; the private
 * constructor keeps it the only instance.
 */
package com.huawei.appgallery.appcomment;

import com.tortetia.litegames.Logger;

/**
 * AppComment Log类
 */
public class AppCommentLog extends Logger {
    /**
     * AppCommentLog实例
     */
    public static final AppCommentLog LOG = new AppCommentLog();

    /**
     * Log输出标签
     */
    private static final String TAG = "AppComment";

    private AppCommentLog() {
        super(TAG, 1);
    }
}
