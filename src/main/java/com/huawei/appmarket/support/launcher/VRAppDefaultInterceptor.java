/*
 * A package's VR launch intent is found by querying ACTION_MAIN activities in one VR category at a
 * time, Daydream first and then Cardboard. The first match is turned into an explicit intent.
 * isInterceptor runs the same lookup, so it is true exactly when either category has an entry.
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
 * VR 应用的拉起方式：没有普通启动入口的 VR 应用，用其 VR 入口（Cardboard 或 Daydream 类别）拉起
 */
public class VRAppDefaultInterceptor extends AbsLaunchInterceptor {
    private static final String CATEGORY_CARDBOARD = "com.google.intent.category.CARDBOARD";

    private static final String CATEGORY_DAYDREAM = "com.google.intent.category.DAYDREAM";

    @Override
    public boolean isInterceptor(@NonNull String pkg) {
        return getIntentByPackage(ApplicationWrapper.getInstance().getContext(), pkg) != null;
    }

    @Override
    public Intent getIntentByPackage(Context context, String pkg) {
        if (context == null || pkg == null) {
            return null;
        }
        Intent intent = findEntry(context, pkg, CATEGORY_DAYDREAM);
        // With Daydream tried first, an app that has both entries always opens through its
        // Daydream one.
        return intent != null ? intent : findEntry(context, pkg, CATEGORY_CARDBOARD);
    }

    private static Intent findEntry(Context context, String pkg, String category) {
        Intent query = new Intent(Intent.ACTION_MAIN);
        query.addCategory(category);
        query.setPackage(pkg);
        List<ResolveInfo> entries = context.getPackageManager().queryIntentActivities(query, 0);
        // Only the first result of the query is used. A null or empty list, or a first result
        // without activity info, means this category gives no entry.
        if (entries == null || entries.isEmpty() || entries.get(0).activityInfo == null) {
            return null;
        }
        // The intent keeps the category of the query, so it matches the filter the activity was
        // found by, and names the activity explicitly.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(category);
        intent.setClassName(pkg, entries.get(0).activityInfo.name);
        return intent;
    }
}
