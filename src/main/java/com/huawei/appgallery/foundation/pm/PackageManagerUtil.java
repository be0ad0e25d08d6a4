package com.huawei.appgallery.foundation.pm;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;

/**
 * Answers the pre-install checks from the package's download task and the data partition's free
 * space.
 */
public class PackageManagerUtil implements IPackageManagerUtil {
    /**
     * True when a download task holds packageName at exactly targetVersionCode.
     */
    @Override
    public boolean fitTargetApk(Context context, String packageName, int targetVersionCode) {
        SessionDownloadTask task = DownloadTaskManager.getInstance().getTask(packageName);
        return task != null && task.getVersionCode() == targetVersionCode;
    }

    /**
     * True when the data partition has at least size bytes free.
     */
    @Override
    public boolean isEnoughToInstall(Context context, long size) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getAvailableBytes() >= size;
    }
}
