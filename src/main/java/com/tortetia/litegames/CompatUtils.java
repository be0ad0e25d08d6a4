package com.tortetia.litegames;

import android.app.ActivityManager;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

/**
 * Thin wrappers over platform calls that need API 19; restricted to the library group.
 */
@RequiresApi(19)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class CompatUtils {

    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static Uri getNotificationUri(@NonNull Cursor cursor) {
        return cursor.getNotificationUri();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean isLowRam(@NonNull ActivityManager activityManager) {
        return activityManager.isLowRamDevice();
    }
}
