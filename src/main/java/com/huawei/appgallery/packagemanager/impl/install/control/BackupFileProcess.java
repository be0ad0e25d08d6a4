/*
 * Moves an APK into the app's external files directory so an install can be retried from a new
 * path. moveBackupFile tries a rename first and falls back to a copy followed by deletion of the
 * source, reporting failure only when neither the rename nor the copy succeeds.
 */
package com.huawei.appgallery.packagemanager.impl.install.control;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.huawei.appgallery.packagemanager.impl.PackageManagerImpl;
import com.huawei.appgallery.packagemanager.impl.utils.FileMoveUtils;
import com.tortetia.litegames.PackageManagerGroup;

import java.io.File;
import java.io.IOException;

public class BackupFileProcess {
    @Nullable
    public File getBackupDir(Context context) {
        // An empty type yields the root of the app-specific external files directory; the result
        // is null when that storage is unavailable, so callers must check it.
        return context.getExternalFilesDir("");
    }

    public boolean moveBackupFile(Context context, File sourceFile, File targetFile) {
        boolean copied = false;
        if (!sourceFile.renameTo(targetFile)) {
            if (!FileMoveUtils.copyFile(sourceFile, targetFile)) {
                PackageManagerGroup.INSTANCE.e("BackupFilePathProcess", "can not copy the file to new Path");
                return false;
            }
            copied = true;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageArchiveInfo(targetFile.getCanonicalPath(), 0);
        } catch (IOException e) {
            PackageManagerGroup.INSTANCE.e("BackupFilePathProcess", "getPackageArchiveInfo error：" + e.getMessage());
        }
        if (!(packageInfo == null || PackageManagerImpl.resultCallback == null)) {
            PackageManagerImpl.resultCallback.onError(3, packageInfo.packageName);
        }
        // a copied file leaves the original behind, so remove it
        if (copied && !sourceFile.delete()) {
            PackageManagerGroup.INSTANCE.e("BackupFilePathProcess", "can not delete old file");
        }
        // Returns true even when the source could not be deleted after a copy, because the target
        // is already in place: if the rename fails, the copy succeeds and the delete fails, the
        // result is true plus a log line.
        return true;
    }
}
