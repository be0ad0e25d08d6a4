/*
 * A package is launched through the first exported activity that answers ACTION_MAIN, found by a
 * package manager query. isInterceptor runs the same lookup, so it is true exactly when a launch
 * intent can be built.
 */
package com.huawei.appmarket.support.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.launcher.api.AbsLaunchInterceptor;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.List;

/**
 * 没有桌面启动入口的应用：退而用其任一主入口（ACTION_MAIN）拉起；一个也没有时由调用方提示拉起失败
 */
public class NoLaunchInterceptor extends AbsLaunchInterceptor {
    @Override
    public boolean isInterceptor(@NonNull String pkg) {
        // The application context is used here, so the answer matches what getIntentByPackage
        // would return for the same package.
        return getIntentByPackage(ApplicationWrapper.getInstance().getContext(), pkg) != null;
    }

    @Override
    public Intent getIntentByPackage(Context context, String pkg) {
        if (context == null || pkg == null) {
            return null;
        }
        Intent query = new Intent(Intent.ACTION_MAIN);
        query.setPackage(pkg);
        List<ResolveInfo> entries = context.getPackageManager().queryIntentActivities(query, 0);
        if (entries == null) {
            return null;
        }
        for (ResolveInfo entry : entries) {
            // Activities that aren't exported can't be started by another app, so they are passed
            // over. The first exported one in the query's order wins.
            if (entry.activityInfo != null && entry.activityInfo.exported) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName(pkg, entry.activityInfo.name);
                return intent;
            }
        }
        return null;
    }
}
