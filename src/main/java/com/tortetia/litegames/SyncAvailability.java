package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.fastapp.api.utils.CheckUtils;
import com.huawei.fastapp.app.utils.AIDLUtils;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Decides whether the game data sync service may answer the app that is calling it. Game data is
 * only handed to the paired app (com.huawei.fastapp for com.tortetia.litegames, and
 * com.tortetia.litegames for any other host, as QGSyncClient binds them) and only when that app is
 * signed with the same certificate as this one.
 */
public final class SyncAvailability {
    private static final String TAG = "SyncAvailability";

    private static final String LITEGAMES_PACKAGE = "com.tortetia.litegames";

    private SyncAvailability() {
    }

    /**
     * Must run on the binder thread of the incoming call, since the caller is read from the binder
     * calling uid.
     */
    public static boolean isSyncAvailable(Context context) {
        if (context == null) {
            return false;
        }
        String callingPackage = AIDLUtils.getCallingPackage(context);
        String pairedPackage = TextUtils.equals(context.getPackageName(), LITEGAMES_PACKAGE)
            ? CheckUtils.FASTAPP_PACKAGE : LITEGAMES_PACKAGE;
        if (!TextUtils.equals(callingPackage, pairedPackage)) {
            FastLogUtils.w(TAG, "sync refused for caller " + callingPackage);
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        String callerSign = CheckUtils.getAppSignSha256(packageManager, callingPackage);
        String ownSign = CheckUtils.getAppSignSha256(packageManager, context.getPackageName());
        if (callerSign == null || !callerSign.equals(ownSign)) {
            FastLogUtils.w(TAG, "sync refused, signature of " + callingPackage + " differs");
            return false;
        }
        return true;
    }
}
