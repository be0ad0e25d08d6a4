/*
 * Static helpers that prepare PackageInstaller SessionParams for vendor installs. They decide
 * whether a task may install straight from a shared installer directory, and they write vendor and
 * hidden install flags and fields into SessionParams, mostly through reflection. Each setter logs
 * and carries on when a field or API is missing, so the caller gets a best-effort params object
 * instead of an exception. getSharedInstallPath depends on isShareDirSupported, and both read the
 * callback listener held by PackageManagerImpl.
 */
package com.huawei.appgallery.packagemanager.impl.base;

import android.content.Context;
import android.content.pm.PackageInstaller.SessionParams;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.text.TextUtils;

import com.hihonor.android.app.PackageManagerEx;
import com.huawei.appgallery.packagemanager.api.IPackageInstaller;
import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.callback.CancelCheck;
import com.huawei.appgallery.packagemanager.impl.PackageManagerImpl;
import com.huawei.appgallery.packagemanager.impl.utils.HMFUtils;
import com.tortetia.litegames.DeviceInfo2;
import com.tortetia.litegames.Logger;
import com.tortetia.litegames.PackageManagerGroup;
import com.tortetia.litegames.PermissionUtils3;
import com.tortetia.litegames.RomInfoProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * PackageInstaller 安装参数帮助类
 */
public class PackageInstallerHelper {

    /**获取安装路径
     *
     * @param context
     * @param task
     * @return
     */
    public static String getSharedInstallPath(Context context, ManagerTask task) {
        // null means sharing is unsupported or at least one APK lies outside the shared installer
        // directory.
        if (!isShareDirSupported(context)){
            return null;
        }
        String installPath = "";
        for (InstallRequest.ApkInfo info : task.apkInfos) {
            // Every APK must sit under /data/misc/installer; one file elsewhere rejects the whole
            // task. With no APKs the loop never runs and an empty string is returned, not null.
            if (!info.filePath.startsWith("/data/misc/installer")) {
                PackageManagerGroup.INSTANCE.i("PackageInstallerEx", "can not install with share path, path is not correct!!");
                return null;
            }
            // Only the first non-empty parent is kept, e.g. /data/misc/installer/x/base.apk
            // followed by /data/misc/installer/y/split.apk gives /data/misc/installer/x.
            if (TextUtils.isEmpty(installPath)) {
                installPath = new File(info.filePath).getParent();
            }
        }
        return installPath;
    }

    /** 是否支持共享目录安装
     *
     * @param context
     * @return
     */
    public static boolean isShareDirSupported(Context context) {
        CancelCheck back = PackageManagerImpl.getCallbackListener();
        // Shared-dir install needs three things: a callback listener, isCancelled() returning true
        // on it, and the package installer reporting support.
        if (back != null && back.isCancelled()) {
            if (HMFUtils.createModule(IPackageInstaller.class).canInstallWithShareDir(context)){
                return true;
            }else {
                PackageManagerGroup.INSTANCE.i("PackageInstallerEx", "do not support share dir, condition is limited!!!");
                return false;
            }
        }else {
            PackageManagerGroup.INSTANCE.i("PackageInstallerEx", "do not support share dir, share dir flag is off!!!");
            return false;
        }
    }

    /**
     * 设置 安装标识
     * @param context
     * @param task
     * @param params
     */
    public static void setHwInstallFlags(Context context, ManagerTask task, SessionParams params) {
        // Vendor bits are collected from task.flag. 0x200 always maps to 8, while 0x400 maps to 4
        // and 0x2000 maps to 0x20 only when the install-disable-verify permission is held. For
        // example, task.flag 0x600 gives 12 with the permission and 8 without it.
        int flags = 0;
        if ((task.flag & 0x200) != 0) {
            flags |= 8;
        }

        if (PermissionUtils3.hasPermission(context, RomInfoProvider.getPermission("com.huawei.permission.INSTALL_APP_DISABLE_VERIFY"))) {
            if ((task.flag & 0x400) != 0) {
                flags |= 4;
            }

            if (task.forbidComponent != null && task.forbidComponent.size() != 0 && (task.flag & 0x2000) != 0) {
                // The 0x20 bit is set before the reflective write, so it stays set even when
                // ignoreComponents cannot be written.
                flags |= 0x20;

                try {
                    SessionParams.class.getDeclaredField("ignoreComponents").set(params, task.forbidComponent);
                } catch (Exception e) {
                    PackageManagerGroup.INSTANCE.i("PackageInstallerEx", "can not set ignoreComponents: " + e.toString());
                }
            }
        }


        Logger logger = PackageManagerGroup.INSTANCE;
        StringBuilder builder = (new StringBuilder()).append("set hwInstallFlags: ").append(flags).append(", and components size = ");
        List<String> forbidComponent = task.forbidComponent;
        // A null forbidComponent is logged as 0 components.
        int componentCount;
        if (forbidComponent == null) {
            componentCount = 0;
        } else {
            componentCount = forbidComponent.size();
        }

        logger.i("PackageInstallerEx", builder.append(componentCount).toString());

        try {
            // SDK 33 and above use the com.hihonor PackageManagerEx, lower levels the com.huawei
            // one. Catching Throwable also covers a missing class or method, and any of them falls
            // back to writing the hwInstallFlags field directly.
            if (DeviceInfo2.getInstance().getSdkVersion() >= 33) {
                PackageManagerEx.setHwInstallFlags(params, flags);
            } else {
                com.huawei.android.app.PackageManagerEx.setHwInstallFlags(params, flags);
            }
        } catch (Throwable e) {
            PackageManagerGroup.INSTANCE.i("PackageInstallerEx", "can not set hwInstallFlags with new api: " + e.toString());

            try {
                SessionParams.class.getDeclaredField("hwInstallFlags").set(params, flags);
            } catch (Exception e1) {
                PackageManagerGroup.INSTANCE.i("PackageInstallerEx", "can not set hwInstallFlags: " + e1.toString());
            }
        }

    }

    /** 设置 位安装 标志位
     *
     * @param task
     * @param params
     */
    public static void setInstallFlags(ManagerTask task, SessionParams params) {
        // Only from Android Q, and only when task.flag has 0x100, is 524288 ORed into
        // installFlags, keeping the bits already set.
        if (VERSION.SDK_INT >= VERSION_CODES.Q && (task.flag & 0x100) != 0) {
            try {
                // getField finds only public fields, unlike the getDeclaredField lookups elsewhere
                // in this class.
                Field field = params.getClass().getField("installFlags");
                field.set(params, field.getInt(params) | 524288);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                PackageManagerGroup.INSTANCE.i("PackageInstallerEx", "can not get installFlags" + e.getMessage());
            } catch (Exception e) {
                PackageManagerGroup.INSTANCE.e("PackageInstallerEx", "can not set installFlags");
            }
        }

    }

    /** 设置安装位标志
     *
     * @param params
     */
    public static void addInstallFlagBit(SessionParams params) {
        // Above Android P, ORs 4096 into installFlags whatever the task. The field is made
        // accessible for the write, and its previous accessibility is restored in finally.
        if (VERSION.SDK_INT > Build.VERSION_CODES.P) {
            Field field = null;

            try {
                field = SessionParams.class.getDeclaredField("installFlags");
            } catch (NoSuchFieldException e) {
                PackageManagerGroup.INSTANCE.e("PackageInstallerEx", "can not found installFlags field");
            }

            if (field != null) {
                boolean accessible = field.isAccessible();

                try {
                    field.setAccessible(true);
                    Object value = field.get(params);
                    if (value instanceof Integer) {
                        int newFlags = (Integer)value | 4096;
                        field.setInt(params, newFlags);
                    }
                } catch (IllegalAccessException e) {
                    PackageManagerGroup.INSTANCE.e("PackageInstallerEx", "can not access installFlags");
                } catch (Exception e) {
                    PackageManagerGroup.INSTANCE.e("PackageInstallerEx", "can not set installFlags");
                } finally {
                    field.setAccessible(accessible);
                }
            }
        }

    }

    /** 设置 existingPath
     *
     * @param params
     * @param path
     * @return
     */
    public static String setExistingPath(SessionParams params, String path) {
        // Returns the path when the write succeeds and an empty string on any failure, so
        // emptiness tells whether existingPath was applied.
        try {
            SessionParams.class.getDeclaredField("existingPath").set(params, path);
            return path;
        } catch (Exception e) {
            PackageManagerGroup.INSTANCE.i("PackageInstallerEx", "can not set existingPath:" + e.toString());
            return "";
        }
    }

}
