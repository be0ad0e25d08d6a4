package com.huawei.fastapp.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class IntentResolveUtils {
    /**
     * 检查Intent是否有匹配项
     *
     * @param context 上下文信息
     * @param action 行为
     * @return true Intent有匹配项
     */
    public static boolean isIntentResolvable(Context context, String action) {
        // MATCH_DEFAULT_ONLY limits results to activities an implicit startActivity could launch.
        // context must be non-null.
        return context.getPackageManager().queryIntentActivities(new Intent(action),
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
}
