/*
 * Static helper that attaches a Bundle of extras to a Cursor.
 */
package com.tortetia.litegames;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

@RequiresApi(Build.VERSION_CODES.M)
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class CursorCompat {

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public static void setCursorExtras(@NonNull Cursor cursor, @NonNull Bundle bundle) {
        // Cursor.setExtras exists only from API 23 (M), which matches the class's RequiresApi
        // level.
        cursor.setExtras(bundle);
    }
}
