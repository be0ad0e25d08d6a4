/*
 * No-op implementation named as the default for IThirdAppDownloadManager. Every method accepts its
 * arguments and returns without doing anything, so callers that get this implementation see no
 * page started and no error.
 */
package com.huawei.appgallery.foundation.service.thirdappdl;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 描述： 默认空实现类
 */
public class ThirdAppDlManagerDefaultIml implements IThirdAppDownloadManager {

    /**
     * packageName has no NonNull mark here, matching the interface, and nothing reads it either
     * way.
     */
    @Override
    public void jumpShowUpdateActivity(@NonNull Context context, int serviceType, int buttonType, String packageName) {
    }

    @Override
    public void startDownloadActivity(@NonNull Context context, int serviceType, @NonNull String packageName,
                                      @NonNull String detailId, int buttonType) {
    }

    @Override
    public void startDownloadActivityNoFilter(@NonNull Context context, int serviceType, @NonNull String packageName,
                                              @NonNull String detailId, int buttonType) {
    }

    @Override
    public void startUpdateActivity(@NonNull Context context, int serviceType, @NonNull String packageName,
                                    @NonNull String detailId) {
    }
}
