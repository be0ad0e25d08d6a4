/*
 * Query contract for per-package state: a status code from AppStatus, installed package info,
 * ignored and stopped flags, on-shelf reserved games, and recommended and non-recommended updates.
 * The update queries come in matching sets (single item, list, package-name list, size,
 * has-check), each taking the same filterPrivacy and pageIndex arguments.
 */
package com.huawei.appgallery.foundation.application.pkgmanage;

import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;

import java.util.List;

public interface IAppStatusManage extends IApi {

    /**
     * File-name prefixes for game-reserved, pre-download and wish-download APKs.
     */
    public interface ApkContant {
        public static final String PREFIX_GAME_RESERVED_FILENAME = "gamedl_";
        public static final String PREFIX_PRE_DOWNLOAD_FILENAME = "predl_";
        public static final String PREFIX_WISH_DOWNLOAD_FILENAME = "wishdl_";
    }


    /**
     * Codes are not ordered by lifecycle stage; the two negative values are stopped and
     * uninstalled, and 0 is installed.
     */
    public interface AppStatus {
        public static final int APP_DOWNLOADED = 1;
        public static final int APP_DOWNLOADING_APP = 6;
        public static final int APP_INSTALLED = 0;
        public static final int APP_INSTALLING = 11;
        public static final int APP_MEGER_DIFF = 8;
        public static final int APP_PAUSE_DONWLOADP = 7;
        public static final int APP_PRE_DOWNLADED = 2;
        public static final int APP_SMART_UPDATED = 4;
        public static final int APP_STOPED = -1;
        public static final int APP_UNINSTALLED = -2;
        public static final int APP_UNINSTALLING = 13;
        public static final int APP_UPDATED = 3;
        public static final int APP_WAIT_DOWNLOAD = 5;
        public static final int APP_WAIT_INSTALL = 10;
        public static final int APP_WAIT_UNINSTALL = 12;
        public static final int APP_WLAN_RESERVED_DOWNLOAD = 9;
        public static final int GAME_RESERVED = 14;
    }

    int getAppStatus(@NonNull String packageName);

    List<ApkUpgradeInfo> getGameOnShelfList();

    int getGameOnShelfSize();

    /**
     * Null when the package has no installed info.
     */
    @Nullable
    PackageInfo getInstalledInfo(@NonNull String packageName);

    /**
     * Declared non-null, so callers can iterate without a null check.
     */
    @NonNull
    List<PackageInfo> getInstalledInfos();

    /**
     * Null when the package has no matching non-recommended update.
     */
    @Nullable
    ApkUpgradeInfo getNotRecomUpdate(@NonNull String packageName, boolean filterPrivacy, int pageIndex);

    @NonNull
    List<ApkUpgradeInfo> getNotRecomUpdateList(boolean filterPrivacy, int pageIndex);

    @NonNull
    List<String> getNotRecomUpdatePkgList(boolean filterPrivacy, int pageIndex);

    /**
     * Count for the same filterPrivacy and pageIndex pair that the list methods take.
     */
    int getNotRecomUpdateSize(boolean filterPrivacy, int pageIndex);

    /**
     * Null when no recommended update exists for the package under these arguments.
     */
    @Nullable
    ApkUpgradeInfo getRecomUpdate(@NonNull String packageName, boolean filterPrivacy, int pageIndex);

    @NonNull
    List<ApkUpgradeInfo> getRecomUpdateList(boolean filterPrivacy, int pageIndex);

    @NonNull
    List<String> getRecomUpdatePkgList(boolean filterPrivacy, int pageIndex);

    int getRecomUpdateSize(boolean filterPrivacy, int pageIndex);

    boolean hasNotRecomUpdate(@NonNull String packageName, boolean filterPrivacy, int pageIndex);

    boolean hasRecomUpdate(@NonNull String packageName, boolean filterPrivacy, int pageIndex);

    boolean isIgnored(@NonNull String packageName);

    boolean isInstalled(@NonNull String packageName);

    /**
     * Overload that additionally takes a versionCode.
     */
    boolean isInstalled(@NonNull String packageName, int versionCode);

    boolean isStoped(@NonNull String packageName);
}
