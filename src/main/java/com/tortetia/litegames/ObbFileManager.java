/*
 * Handles package-manager tasks of packing type 3 by placing OBB expansion files. It needs a
 * non-null context and write permission for external storage. It then moves each file of type 5
 * into Android/obb/<package> on external storage and deletes the .obb files there that the task
 * does not list. It returns false when the task is skipped or any move fails. A missing source
 * file is logged and skipped and does not count as a failure.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.impl.utils.FileMoveUtils;
import com.huawei.hmf.annotation.ApiDefine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.huawei.appgallery.packagemanager.PackageManagerLog;

@ApiDefine(uri = ManagerTaskHandler.class)
public class ObbFileManager implements ManagerTaskHandler {
    @Override
    public boolean handle(Context context, @NonNull ManagerTask managerTask) {
        if (3 != managerTask.packingType) {
            return false;
        }
        if (context == null) {
            PackageManagerLog.LOG.i("AppObbFileManager", "context null");
            return false;
        }
        if (!PermissionUtils3.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return false;
        }
        //处理obb文件，obb文件需要先移动，再删除
        List<Integer> moveResult = new ArrayList<>();
        String obbDir = Environment.getExternalStorageDirectory() + File.separator + "Android"
                + File.separator + "obb" + File.separator + managerTask.packageName;
        File dir = new File(obbDir);
        for (InstallRequest.ApkInfo apkInfo : managerTask.apkInfos) {
            if (5 == apkInfo.fileType) {
                //创建obb目录
                if (!dir.exists() && !dir.mkdirs()) {
                    PackageManagerLog.LOG.i("AppObbFileManager", "file mkdirs failed.");
                }
                //移动obb文件到obb目录
                File tarFile = new File(new StringBuilder(obbDir).append(File.separator).append(apkInfo.fileName).toString());
                File srcFile = new File(apkInfo.filePath);
                if (!srcFile.exists()) {
                    PackageManagerLog.LOG.i("AppObbFileManager", "file not exists.");
                    continue;
                }
                boolean result = FileMoveUtils.moveFile(srcFile, tarFile);
                moveResult.add(result ? 1 : 0);
                PackageManagerLog.LOG.i("AppObbFileManager", "obb rename:" + result);
            }
        }
        //清理无用obb
        List<String> obbFileNames = new ArrayList<>();
        // When obbFileNames is null or empty, every .obb file in the directory is deleted,
        // including the ones just moved.
        boolean needClear = TextUtils.isEmpty(managerTask.obbFileNames);
        if (!needClear) {
            // Example: "a.obb,b.obb" keeps a.obb and b.obb; names are not trimmed, so "a.obb,
            // b.obb" would not keep b.obb.
            obbFileNames.addAll(Arrays.asList(managerTask.obbFileNames.split(",")));
        }
        deleteStaleObbs(obbFileNames, new File(obbDir), needClear);
        // Example: moves returning true and then false give [1, 0], so the result is false; with
        // no moves the list is empty and the result is true.
        return !moveResult.contains(0);
    }

    private void deleteStaleObbs(List<String> obbFileNames, File directory, boolean clear) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    // A file is deleted only when it is a plain .obb file that is either unlisted
                    // or covered by clear; a failed delete is logged and the loop continues.
                    if (file != null && !file.isDirectory() && file.getName().endsWith(".obb") && (!obbFileNames.contains(file.getName()) || clear) && file.exists() && !file.delete()) {
                        PackageManagerLog.LOG.i("AppObbFileManager", "delete obb file failed.");
                    }
                }
            }
        }
    }
}
