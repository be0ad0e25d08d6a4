/*
 * Pluggable strategy for opening an app from an OpenAppInfo, reporting through an OpenCallback,
 * plus a title resource id.
 */
package com.huawei.fastapp.api.service.apptoolkit;

import android.content.Context;

public interface OpenAppHook {
    public void openApp(final Context context, OpenAppInfo info, OpenCallback callback);
    public int getTitleResId();
}
