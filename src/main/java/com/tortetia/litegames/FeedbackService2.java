package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 反馈模块
 * 暴露出反馈模块的接口
 */
public interface FeedbackService2 {

    /**
     * 初始化
     */
    void init(@NonNull Context context);

    /**
     * open feedback page
     *
     * @param activity activity
     * @param url      url
     */
    void openFeedback(@NonNull Activity activity, String url);

    /**
     * Unlike the other open methods it takes no URL. activity must not be null.
     */
    void openSdkFeedback(@NonNull Activity activity);

    void saveLanguageConfig();

    void openWebFeedback(@NonNull Activity activity, String url);
}
