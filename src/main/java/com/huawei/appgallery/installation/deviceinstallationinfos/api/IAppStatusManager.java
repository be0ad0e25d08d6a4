package com.huawei.appgallery.installation.deviceinstallationinfos.api;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.installation.deviceinstallationinfos.api.exception.UnInitException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * App execution status manager interface for all api which about package installed information
 */

public interface IAppStatusManager {


    /**
     * Marker for the int returned by getAppStatus. CLASS retention keeps it in class files but not
     * at runtime, so reflection cannot see it.
     */
    @Retention(RetentionPolicy.CLASS)
    @interface AppStatusDefine {

    }

    /**
     * isHarmonyApp(int) takes these ordinals as plain ints. Reordering or inserting constants
     * changes what every stored or passed type value means.
     */
    enum PackageType {
        ANDROID,
        HARMONY,
        HALF_HARMONY;

        /**
         * Maps an int back to its constant with a linear scan, e.g. 1 gives HARMONY and 2 gives
         * HALF_HARMONY.
         */
        public static PackageType fromOrdinal(int ordinal) {
            for (PackageType packageType : PackageType.values()) {
                if (packageType.ordinal() == ordinal) {
                    return packageType;
                }
            }
            // Out-of-range input, including negatives and 3, gives null rather than an exception,
            // so callers must handle null.
            return null;
        }
    }

    /**
     * Check if App is installed
     *
     * @param context
     * @param packageName
     * @return boolean true
     */
    boolean isInstalled(Context context, @NonNull String packageName);

    /**
     * Check if the app is installed.
     *
     * @param context
     * @param packageName
     * @param requireSign must check signature
     * @return boolean true
     */
    boolean isInstalled(Context context, @NonNull String packageName, int requireSign);

    /**
     * Check if the app is stopped.
     *
     * @param context
     * @param packageName
     * @return boolean true
     */
    boolean isStopped(Context context, @NonNull String packageName);

    /**
     * Get current PackageInfo of this Application.
     *
     * @param context
     * @param packageName
     * @return PackageInfo
     */
    @Nullable
    PackageInfo getInstalledInfo(Context context, @NonNull String packageName);

    /**
     * GET a All Installed PackageInfo
     *
     * @return List<PackageInfo>
     * @throws UnInitException
     */
    @NonNull
    List<PackageInfo> getInstalledInfos() throws UnInitException;



    /**
     * GET the Installed PackageInfo of other apps
     *
     * @return List<PackageInfo>
     * @throws UnInitException
     */
    @NonNull
    List<PackageInfo> getInstalledInfosOfOthers() throws UnInitException;

    /**
     * Get current PackageInfo of this Application at once.
     *
     * @param context
     * @param packageName
     * @return PackageInfo
     */
    @Nullable
    PackageInfo getInstalledInfoAtOnce(Context context, @NonNull String packageName);

    /**
     * Get current status of this app.
     *
     * @param context
     * @param packageName
     * @return int
     */
    @AppStatusDefine
    int getAppStatus(Context context, @NonNull String packageName);


    /**
     * Specifies that the application is harmonyApp
     */
    boolean isHarmonyApp(Context context, @NonNull String packageName);

    /**
     * 判断给定的应用信息类型是否为harmony应用类型
     *
     * @param type 应用信息类型，即{@link PackageType}的ordinal()
     * @return 是否harmony应用
     */
    boolean isHarmonyApp(int type);

    /**
     * 获取当前设备上harmony应用信息
     *
     * @return List<String> 设备上的harmony应用的包名
     */
    @Deprecated
    List<String> getHarmoneyServiceBundleNames();

    /**
     * 查询当前的harmony app版本号
     *
     * @param packageName app包名
     * @return versionCode
     */
    @Deprecated
    int getHarmonyVersionCode(String packageName);

    /**
     * 返回harmony版本名字
     *
     * @param packageName app包名
     * @return versionName
     */
    @Deprecated
    String getHarmonyVersionName(String packageName);

    /**
     * 查询当前应用是否是双框架应用bundle
     *
     * @param packageName 应用包名
     * @return true当前是双框架，false是单框架
     */
    boolean isMultiFrameworkBundle(String packageName);

    /**
     * 获取Shell应用版本号
     *
     * @param packageName 应用包名
     * @return Shell应用版本号
     */
    long getShellApkVersionCode(Context context, String packageName);

    /**
     * 获取包信息类型
     *
     * @param packageName
     * @return PackageType
     */
    PackageType getPackageType(Context context, String packageName);

    /**
     * 查询目标版本号
     *
     * @param packageName app包名
     * @return 目标版本号
     */
    @Deprecated
    int getHarmonyTargetSdkVersion(Context context, @NonNull String packageName);
}
