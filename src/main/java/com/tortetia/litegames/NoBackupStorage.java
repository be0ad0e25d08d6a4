package com.tortetia.litegames;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import java.io.File;

/**
 * Storage API for files which should be excluded from backups (API 21).
 *
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class NoBackupStorage {
    /**
     * Returns the no-backup files directory from {@link Context#getNoBackupFilesDir()}.
     *
     * @return Location of the no-backup files.
     */
    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static File getNoBackupDir(@NonNull Context context) {
        // getNoBackupFilesDir exists from API 21, hence the annotation. Files stored there are
        // left out of automatic backups.
        return context.getNoBackupFilesDir();
    }
}
