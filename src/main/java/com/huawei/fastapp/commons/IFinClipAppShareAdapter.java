package com.huawei.fastapp.commons;

import android.content.Context;

/**
 * finclip app share info
 */
public interface IFinClipAppShareAdapter {
    /**
     * finclip app share enable
     *
     * @param context finclip app context
     * @param packageName finclip app package name
     *
     * @return true : share is enable
     *         false : share is disable
     */
    boolean canShare(Context context, String packageName);
}
