/*
 * Static pass-throughs to the cursor methods that get and set several notification URIs.
 * @RequiresApi limits the class to Android Q and later, so callers on older releases must check
 * the SDK level first. Neither method adds checks or logic, so any errors come straight from the
 * platform Cursor.
 */
package com.tortetia.litegames;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import java.util.List;

/**
 * Helper for using {@link Cursor#getNotificationUris()} and
 * {@link Cursor#setNotificationUris(ContentResolver, List)}.
 */
@RequiresApi(Build.VERSION_CODES.Q)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class CursorNotificationUtils {

    /**
     * Calls {@link Cursor#getNotificationUris()}
     */
    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static List<Uri> getNotificationUris(@NonNull Cursor cursor) {
        return cursor.getNotificationUris();
  }

    /**
     * Calls {@link Cursor#setNotificationUris(ContentResolver, List)}
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static void setNotificationUris(@NonNull Cursor cursor,
                                           @NonNull ContentResolver cr,
                                           @NonNull List<Uri> uris) {
        // Replaces the cursor's notification URIs with this list, so the resolver notifies the
        // cursor when any of them changes.
        cursor.setNotificationUris(cr, uris);
    }
}
