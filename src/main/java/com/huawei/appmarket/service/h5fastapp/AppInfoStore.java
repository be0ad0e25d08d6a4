package com.huawei.appmarket.service.h5fastapp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

/**
 * Keeps the information of the fast app that is being played, so that the floating window and
 * the play history can show it.
 */
public interface AppInfoStore extends IApi {
    /**
     * Saves the app a floating app stream opens, unless it is already known.
     */
    void handleFloatAppStream(@NonNull Context context, @NonNull String packageName, BaseCardBean cardBean,
        int sourceType);

    /**
     * Saves the app as the one being played now.
     */
    void saveCurrentAppInfo(@NonNull Context context, @NonNull String packageName, BaseCardBean cardBean,
        int sourceType);
}
