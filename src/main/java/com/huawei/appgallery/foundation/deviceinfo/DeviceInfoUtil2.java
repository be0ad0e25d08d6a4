/*
 * Exposes device and display facts through static helpers, mostly delegating to other utilities,
 * and caches a few of the results. Operator codes are fetched lazily into static fields and kept
 * until resetMccMnc reloads them. The last fold display mode is remembered so isDisplayModeChanged
 * reports only transitions, and setIndexFlag uses that to decide when resetDeviceInfo should
 * re-read every screen-metric source. The single instance is built when the class loads and reads
 * two system properties once.
 */
package com.huawei.appgallery.foundation.deviceinfo;

import android.content.Context;
import android.os.Build;

import com.huawei.appgallery.aguikit.device.HwFoldScreenDeviceUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.DeviceProfile;
import com.tortetia.litegames.DeviceUtil;
import com.tortetia.litegames.OperatorCodeUtils;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.VersionInfoManager;
import com.huawei.appgallery.base.os.HwSystemProperties;

public class DeviceInfoUtil2 {
    /**
     * Created eagerly when the class loads, so the constructor's property reads happen once per
     * process.
     */
    private static DeviceInfoUtil2 instance = new DeviceInfoUtil2();
    private static String mcc = null;
    /**
     * The -1 start value means that on a foldable device the first check reports a change whenever
     * the mode read is not -1, for example 1 on the first call.
     */
    private static int lastDisplayMode = -1;
    private static String mnc = null;
    private int arkVersion = 0;
    private int mapleEnabled = 0;

    /**
     * Only a value of exactly 1 for ro.maple.enable sets mapleEnabled to 1; 0, an absent property
     * (default 0) or any other number leaves it 0. The ark version is stored as read, 0 when
     * absent.
     */
    private DeviceInfoUtil2() {
        if (1 == HwSystemProperties.getInt("ro.maple.enable", 0)) {
            this.mapleEnabled = 1;
        }
        this.arkVersion = HwSystemProperties.getInt("ro.build.version.ark", 0);
    }

    /**
     * These three pass the context straight to VersionInfoManager on every call, without caching.
     */
    public static int getDeviceCategory(Context context) {
        return VersionInfoManager.getVersionCode(context);
    }

    public static String getDeviceName(Context context) {
        return VersionInfoManager.getVersionName(context);
    }

    public static String getDeviceSerial(Context context) {
        return VersionInfoManager.getShortVersionName(context);
    }

    /**
     * getRomVersion, getBuildId and getKernelVersion query DeviceUtil afresh on each call.
     */
    public static String getRomVersion() {
        return DeviceUtil.getCountry();
    }

    public static DeviceInfoUtil2 getInstance() {
        return instance;
    }

    public static String getBuildId() {
        return DeviceUtil.getLanguage();
    }

    public static String getMcc() {
        // Filled on first use; if OperatorCodeUtils returns null the lookup repeats on the next
        // call, while a non-null value is kept until resetMccMnc.
        if (mcc == null) {
            mcc = OperatorCodeUtils.getMcc();
        }
        return mcc;
    }

    public static String getMnc() {
        if (mnc == null) {
            mnc = OperatorCodeUtils.getMnc();
        }
        return mnc;
    }

    public static String getKernelVersion() {
        return DeviceUtil.getScript();
    }

    public static String getDeviceModelCode() {
        return VersionInfoManager.getVersionInfo();
    }

    public static boolean isFoldDevice() {
        return HwFoldScreenDeviceUtils.getInstance().isFoldableDevice();
    }

    public static boolean isDisplayModeChanged() {
        // On non-foldable devices this always returns false and leaves lastDisplayMode untouched.
        // On a foldable one, going from mode 1 to mode 2 returns true once and stores 2, so the
        // next call returns false.
        boolean isChanged = false;
        if (isFoldDevice()) {
            if (lastDisplayMode != HwFoldScreenDeviceUtils.getInstance().getFoldDisplayMode()) {
                isChanged = true;
            }
            if (isChanged) {
                lastDisplayMode = HwFoldScreenDeviceUtils.getInstance().getFoldDisplayMode();
            }
        }
        return isChanged;
    }

    public static boolean isFolded() {
        // Only display mode 1 counts as folded; any other value returns false.
        return 1 == HwFoldScreenDeviceUtils.getInstance().getFoldDisplayMode();
    }

    public static boolean isHonorDevice() {
        String manufacturer = Build.MANUFACTURER;
        // The comparison ignores case, so "HONOR" and "Honor" both match. The manufacturer is
        // logged on every call.
        boolean isHonor = manufacturer.equalsIgnoreCase("honor");
        AppLogger2.logInfo("DeviceInfoUtil", "Manufacturer: " + manufacturer);
        return isHonor;
    }

    public static boolean isHuaweiDevice() {
        // Brand is checked first; the manufacturer is read and logged only when the brand does not
        // match, so "HUAWEI" as the brand returns true at once.
        String brand = Build.BRAND;
        boolean isHuaweiBrand = brand.equalsIgnoreCase("huawei");
        AppLogger2.logInfo("DeviceInfoUtil", "Brand: " + brand);
        if (isHuaweiBrand) {
            return true;
        }
        String manufacturer = Build.MANUFACTURER;
        boolean isHuaweiManufacturer = manufacturer.equalsIgnoreCase("huawei");
        AppLogger2.logInfo("DeviceInfoUtil", "Manufacturer: " + manufacturer);
        return isHuaweiManufacturer;
    }

    /**
     * The feedback SDK's pages come with the maker's own devices, so any other device opens the
     * older web feedback page instead.
     */
    public static boolean isWebFeedbackPreferred() {
        return !isHuaweiDevice();
    }

    public static boolean isPad() {
        return DeviceProfile.getInstance().isPad();
    }

    /**
     * Refreshes each cached metrics source from the given context; setIndexFlag calls this after a
     * fold change.
     */
    public static void resetDeviceInfo(Context context) {
        AppLogger2.logInfo("DeviceInfoUtil", "resetDeviceInfo");
        UiHelper.refreshScreenMetrics(context);
        UiHelper.refreshRealMetrics(context);
        DeviceUtil.refreshDisplayMetrics(context);
        ScreenUiHelper.initDisplayMetrics(context);
        DeviceUtil.initScreenLayout(context);
    }

    /**
     * Called for every activity as it is created. A fold or unfold since the last check leaves the
     * cached screen metrics stale, so they are read again through the new activity.
     */
    public static void setIndexFlag(Context context) {
        if (isDisplayModeChanged()) {
            resetDeviceInfo(context);
        }
    }

    /**
     * Unlike getMcc and getMnc, this overwrites the cached values even when they are already set.
     */
    public static void resetMccMnc() {
        AppLogger2.logInfo("DeviceInfoUtil", "resetMccMnc");
        mcc = OperatorCodeUtils.getMcc();
        mnc = OperatorCodeUtils.getMnc();
    }

    /**
     * Both values are fixed when the instance is constructed and do not change afterwards.
     */
    public int getArkVersion() {
        return this.arkVersion;
    }

    public int getMapleEnabled() {
        return this.mapleEnabled;
    }
}
