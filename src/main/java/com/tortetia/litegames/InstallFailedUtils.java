/*
 * Cleans up APK files left by a failed install, and converts an installer extra-status string into
 * an int error code. When File.delete reports a failure, it is logged rather than thrown.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.impl.base.PackageInstallerHelper;

import java.io.File;
import java.util.Iterator;
import java.util.regex.Pattern;

public abstract class InstallFailedUtils {
    public static void deleteApkFiles(Context context, @NonNull ManagerTask task) {
        PackageManagerGroup.INSTANCE.i("InstallFailedUtils", "delete, Apk: " + task.packageName);
        // With shared directory support, the whole parent directory of each APK is emptied and
        // removed. Otherwise only each APK file is deleted, and its directory is removed only if
        // that leaves it empty.
        if (PackageInstallerHelper.isShareDirSupported(context)) {
            deleteDirectories(task);
        } else {
            Iterator it = task.apkInfos.iterator();
            while (it.hasNext()) {
                File apkFile = new File(((InstallRequest.ApkInfo) it.next()).filePath);
                File apkDir = apkFile.getParentFile();
                if (apkFile.exists() && !apkFile.delete()) {
                    PackageManagerGroup.INSTANCE.w("InstallFailedUtils", "file delete error.");
                }
                if (apkDir != null && apkDir.exists()) {
                    String[] files = apkDir.list();
                    // A null listing, returned when the directory cannot be read, is treated like
                    // an empty one.
                    if ((files == null || files.length == 0) && !apkDir.delete()) {
                        PackageManagerGroup.INSTANCE.e("InstallFailedUtils", "delete parent failed.");
                    }
                }
            }
        }
    }

    private static void deleteDirectories(@NonNull ManagerTask task) {
        if (task.apkInfos.isEmpty()) {
            return;
        }
        Iterator it = task.apkInfos.iterator();
        while (it.hasNext()) {
            File apkDir = new File(((InstallRequest.ApkInfo) it.next()).filePath).getParentFile();
            if (apkDir != null && apkDir.exists()) {
                File[] apkFiles = apkDir.listFiles();
                if (apkFiles != null) {
                    for (File apkFile : apkFiles) {
                        if (!apkFile.delete()) {
                            PackageManagerGroup.INSTANCE.e("InstallFailedUtils", "file delete error.");
                        }
                    }
                }
                // Removing the directory is still tried when some of its files could not be
                // deleted; that attempt then fails and is logged.
                if (!apkDir.delete()) {
                    PackageManagerGroup.INSTANCE.e("InstallFailedUtils", "delete parent failed.");
                }
            }
        }
    }

    /**
     * Uses only the text before the first colon. A numeric token is parsed directly, so "-7:msg"
     * gives -7. Any other token is looked up as a field of PackageManager, and if no such int
     * field exists, InstallErrorCodes.toCode maps it. Null, empty or empty-first-token input
     * returns -11007.
     */
    public static int parseExtraStatus(String extraStatus) {
        if (!TextUtils.isEmpty(extraStatus)) {
            String[] split = extraStatus.split(":");
            // This check matters because ":".split(":") yields an empty array, since trailing
            // empty strings are dropped.
            if (split.length >= 1) {
                String errStr = split[0];
                if (!TextUtils.isEmpty(errStr)) {
                    if (isNumeric(errStr)) {
                        try {
                            return Integer.parseInt(errStr);
                        } catch (NumberFormatException e) {
                            PackageManagerGroup.INSTANCE.d("InstallFailedUtils", "can not parseInt:" + errStr);
                        }
                    }
                    try {
                        return PackageManager.class.getDeclaredField(errStr).getInt(null);
                    } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                        return InstallErrorCodes.toCode(errStr);
                    }
                }
            }
        }
        PackageManagerGroup.INSTANCE.i("InstallFailedUtils", "unstandard extraStatus:" + extraStatus);
        return -11007;
    }

    private static boolean isNumeric(String input) {
        // The digit part may be empty, so "", "+" and "-" match as well as signed digit strings.
        return Pattern.compile("^[-\\+]?[\\d]*$").matcher(input).matches();
    }
}
