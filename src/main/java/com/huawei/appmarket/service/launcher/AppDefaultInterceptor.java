/*
 * A launch interceptor that claims every package, so wherever it is consulted it matches.
 * getIntentByPackage then supplies that package's launcher intent, or null.
 */
package com.huawei.appmarket.service.launcher;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.launcher.api.AbsLaunchInterceptor;

/**
 * 默认拉起方式：用系统给出的应用启动入口拉起，适用于所有应用
 */
public class AppDefaultInterceptor extends AbsLaunchInterceptor {
    @Override
    public boolean isInterceptor(@NonNull String pkg) {
        return true;
    }

    @Override
    public Intent getIntentByPackage(Context context, String pkg) {
        // Returns null for a null context or package. getLaunchIntentForPackage also returns null
        // when the package has no launcher entry or is not installed, so callers must handle a
        // null Intent.
        if (context == null || pkg == null) {
            return null;
        }
        return context.getPackageManager().getLaunchIntentForPackage(pkg);
    }
}
