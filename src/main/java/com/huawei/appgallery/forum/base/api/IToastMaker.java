/*
 * Factory for IToast objects built from text or a string resource id.
 */
package com.huawei.appgallery.forum.base.api;

import android.content.Context;
import android.content.res.Resources;

/**
 * 获取我们封装的toast
 *
 */
public interface IToastMaker {
    /**
     * Duration codes passed as the duration argument of makeText.
     */
    int LENGTH_SHORT = 0;
    int LENGTH_LONG = 1;

    /**
     * 创建显示文本
     */
    IToast makeText(Context context, CharSequence text, int duration);

    /**
     * 显示文本
     */
    IToast makeText(Context context, int resId, int duration) throws Resources.NotFoundException;
}
