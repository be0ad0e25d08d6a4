package com.huawei.appgallery.foundation.pm;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

/**
 * Checks made before a downloaded apk is installed.
 */
public interface IPackageManagerUtil extends IApi {
    /**
     * Whether the apk downloaded for packageName has the version a card offers.
     */
    boolean fitTargetApk(Context context, String packageName, int targetVersionCode);

    /**
     * Whether the data partition has room for an install of size bytes.
     */
    boolean isEnoughToInstall(Context context, long size);
}
