/*
 * Thin wrappers over two API 19 framework calls, a cursor's notification Uri and the device's
 * low-RAM flag, usable only within the same library group.
 */
package com.tortetia.litegames;

import android.app.ActivityManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

@RequiresApi(Build.VERSION_CODES.KITKAT)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class CompatUtils {

    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static Uri getNotificationUri(@NonNull Cursor cursor) {
        return cursor.getNotificationUri();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean isLowRam(@NonNull ActivityManager activityManager) {
        // Delegates on every call; nothing is cached here.
        return activityManager.isLowRamDevice();
    }
}
