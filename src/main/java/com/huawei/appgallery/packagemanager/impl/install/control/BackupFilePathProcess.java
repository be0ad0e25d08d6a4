/*
 * Moves a package file into the app's external files directory so an install can be retried from
 * there. The move tries a rename first and falls back to a copy. Once the file is in place, the
 * archive is parsed for its package name, which is reported to the shared source provider as
 * status 3. If a copy was made, the original file is then deleted.
 */
package com.huawei.appgallery.packagemanager.impl.install.control;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.huawei.gamebox.LoggerHolder;
import com.huawei.gamebox.SourceProvider;
import com.huawei.gamebox.TaskManagerProvider;

import java.io.File;
import java.io.IOException;

public class BackupFilePathProcess {
    private static final String TAG = "BackupFilePathProcess";
    @Nullable
    public File getBackupDir(Context context) {
        // Passing an empty type gives the root of the app's own external files area. The platform
        // returns null when shared storage is unavailable, so callers must check for null.
        return  context.getExternalFilesDir("");
    }
    public boolean moveFile(Context context, File file, File newFile) {
        // This is set only when the copy fallback ran, because a successful rename has already
        // removed the source.
        boolean isDeleteNeed = false;
        if (!file.renameTo(newFile)) {
            boolean successRename = com.huawei.appgallery.packagemanager.impl.utils.FileUtils.copyFile(file, newFile);
            if (successRename) {
                isDeleteNeed = true;
            } else {
                LoggerHolder.LOG.error(TAG, "can not copy the file to new Path");
                return false;
            }
        }
        // 更新任务状态
        PackageManager pm = context.getPackageManager();
        PackageInfo newPkg = null;
        try {
            // Flags 0 ask for basic fields only. An unreadable archive yields null, and then no
            // status change is sent, but the move still counts as a success.
            newPkg = pm.getPackageArchiveInfo(newFile.getCanonicalPath(), 0);
        } catch (IOException e) {
            LoggerHolder.LOG.error(TAG, "getPackageArchiveInfo error：" + e.getMessage());
        }
        if (null != newPkg) {
            SourceProvider provider = TaskManagerProvider.sourceProvider;
            if (provider != null) {
                provider.changePackageStatus(3, newPkg.packageName);
            }
        }
        // A failed delete is only logged and the method still returns true, so both copies can
        // remain.
        if (isDeleteNeed) {
            boolean deleteRst = file.delete();
            if (!deleteRst) {
                LoggerHolder.LOG.error(TAG, "can not delete old file");
            }
        }
        return true;
    }
}
