/*
 * Returns true when at least one activity answers an intent with this action under
 * MATCH_DEFAULT_ONLY, which requires the default category; context must be non-null.
 */
package com.huawei.fastapp.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * pwa
 *
 */
public class PwaUtil {
    public static boolean isActionSupport(Context context, String action){
        PackageManager packageManager =  context.getPackageManager();
        Intent intent = new Intent(action);
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }
}
