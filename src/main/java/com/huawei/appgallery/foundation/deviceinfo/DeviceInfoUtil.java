/*
 * Answers device and client queries, mostly by passing each static call on to a device, UI or
 * telephony helper. The operator MCC and MNC are read once into static fields and reused until
 * resetMccMnc reads them again. The last fold display mode seen is kept in a static field, so
 * isFoldableDeviceDisplayModeChanged reports each change only once. resetDeviceInfo rebuilds the
 * screen metrics held by several helpers. Two integers read from system properties are fixed when
 * the class loads and are read through the singleton.
 */
package com.huawei.appgallery.foundation.deviceinfo;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.PowerManager;

import com.huawei.appgallery.aguikit.device.HwFoldScreenDeviceUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.OperatorCodeUtils;
import com.huawei.appgallery.base.os.HwSystemProperties;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.device.DeviceUtil;
import com.huawei.appmarket.sdk.foundation.utils.device.TelphoneInformationManager;
import com.tortetia.litegames.DeviceSession;
import com.tortetia.litegames.UiHelper;

/**
 * DeviceInfoUtil
 */
public class DeviceInfoUtil {
    public static final int SUPPORT_MAPPLE = 1;

    private static final String TAG = "DeviceInfoUtil";
    private static final String HUAWEI_BRAND = "huawei";

    /**
     * Created eagerly when the class is initialized, so the constructor's two property reads
     * happen once and getInstance never returns null.
     */
    private static DeviceInfoUtil instance = new DeviceInfoUtil();

    /**
     * Lazily cached. Null means not read yet, and a null result from OperatorCodeUtils is queried
     * again on the next call. resetMccMnc forces a refresh.
     */
    private static String netWorkMcc = null;

    private static String netWorkMnc = null;

    /**
     * -1 means no mode has been recorded yet. On a foldable device the first check therefore
     * reports a change, unless the helper itself returns -1.
     */
    private static int mFoldDisplayMode = -1;

    private int mapleSupport;

    private int mapleVer;

    private DeviceInfoUtil() {
        mapleSupport = 0;
        mapleVer = 0;
        // Only an exact value of 1 turns support on. The default 0, or any other value such as 2,
        // leaves mapleSupport at 0.
        if (HwSystemProperties.getInt("ro.maple.enable", 0) == SUPPORT_MAPPLE) {
            mapleSupport = SUPPORT_MAPPLE;
        }

        // Stored exactly as read, with 0 passed as the default. Unlike mapleSupport, it is not
        // compared against any value.
        mapleVer = HwSystemProperties.getInt("ro.build.version.ark", 0);
    }

    /**
     * getClientVersionCode
     *
     * @param context Context
     * @return int
     */
    public static int getClientVersionCode(Context context) {
        return TelphoneInformationManager.getVersionCodeFromSys(context);
    }

    /**
     * getClientVersionName
     *
     * @param context Context
     * @return String
     */
    public static String getClientVersionName(Context context) {
        return TelphoneInformationManager.getVersionNameFromSys(context);
    }

    /**
     * getClientVersionNameTop3
     *
     * @param context Context
     * @return String
     */
    public static String getClientVersionNameTop3(Context context) {
        return TelphoneInformationManager.getVersionNameTopThree(context);
    }

    /**
     * getCuntry
     *
     * @return String
     */
    public static String getCuntry() {
        return DeviceUtil.getCountry();
    }

    /**
     * getInstance
     *
     * @return DeviceInfoUtil
     */
    public static DeviceInfoUtil getInstance() {
        return instance;
    }

    /**
     * getLanguage
     *
     * @return String
     */
    public static String getLanguage() {
        return DeviceUtil.getLang();
    }

    /**
     * getNetworkMcc
     *
     * @return String
     */
    public static String getNetworkMcc() {
        if (netWorkMcc == null) {
            netWorkMcc = OperatorCodeUtils.getMcc();
        }

        return netWorkMcc;
    }

    /**
     * getNetworkMnc
     *
     * @return String
     */
    public static String getNetworkMnc() {
        // Uses the same lazy pattern as getNetworkMcc. The two fields fill independently, so one
        // may be cached while the other is still null.
        if (netWorkMnc == null) {
            netWorkMnc = OperatorCodeUtils.getMnc();
        }

        return netWorkMnc;
    }

    /**
     * getScript
     *
     * @return String
     */
    public static String getScript() {
        return DeviceUtil.getScript();
    }

    /**
     * 获取电话语言国家
     *
     * @return String
     */
    public static String getTelephoneLanguage() {
        return TelphoneInformationManager.getTelephoneLanguage();
    }

    /**
     * 判断当前是否为折叠屏设备
     *
     * @return Boolean
     */
    public static boolean isFoldableDevice() {
        return HwFoldScreenDeviceUtils.getInstance().isFoldableDevice();
    }

    /***
     * 判断屏幕是否发生变化
     *
     * @return Boolean
     */
    public static boolean isFoldableDeviceDisplayModeChanged() {
        boolean screenChanged = false;
        if (DeviceInfoUtil.isFoldableDevice()) {
            // Compares the stored mode with the current one and stores the new mode when they
            // differ. A second call with no fold change in between returns false. On a
            // non-foldable device the result is always false and the stored mode is left
            // untouched.
            screenChanged = mFoldDisplayMode != HwFoldScreenDeviceUtils.getInstance().getFoldDisplayMode();
            if (screenChanged) {
                mFoldDisplayMode = HwFoldScreenDeviceUtils.getInstance().getFoldDisplayMode();
            }
        }

        return screenChanged;
    }

    /***
     * 折叠屏是否为全屏显示模式
     *
     * @return Boolean
     */
    public static boolean isFoldableDeviceFullScreenDisplayMode() {
        // True only when the reported mode is 1; -1 or any other value gives false. It asks the
        // helper directly and neither reads nor updates mFoldDisplayMode.
        return 1 == HwFoldScreenDeviceUtils.getInstance().getFoldDisplayMode();
    }

    /**
     * isHwBrand
     *
     * @return boolean
     */
    public static boolean isHwBrand() {
        // Case is ignored, and each value read is logged. A brand match returns at once, before
        // the manufacturer is checked.
        boolean isHw = Build.BRAND.equalsIgnoreCase(HUAWEI_BRAND);

        HiAppLog.i(TAG, "Brand: " + Build.BRAND);

        if (isHw) {
            return isHw;
        }

        // Reached only when the brand did not match, so a device counts if either field matches.
        isHw = Build.MANUFACTURER.equalsIgnoreCase(HUAWEI_BRAND);

        HiAppLog.i(TAG, "Manufacturer: " + Build.MANUFACTURER);

        return isHw;
    }

    public static boolean isPad() {
        return DeviceSession.getInstance().isPad();
    }

    /**
     * 判断屏幕是否打开
     *
     * @param context 上下文
     * @return 一个boolean值代表屏幕状态
     */
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isInteractive();
    }

    /**
     * isTelevision
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isTelevision(Context context) {
        // Masking with UI_MODE_TYPE_MASK removes the night-mode bits of uiMode, so a television in
        // night mode still matches.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /***
     * 手机折叠屏切换后，屏幕相关参数发生变化，进行重置
     *
     */
    public static void resetDeviceInfo(Context context) {
        HiAppLog.i(TAG, "resetDeviceInfo");
        // Refreshes UiHelper's screen and real metrics, then the DeviceUtil and ScreenUiHelper
        // caches, all from the same context.
        UiHelper.refreshScreenMetrics(context);
        UiHelper.refreshRealMetrics(context);
        DeviceUtil.resetDisplayMetrics(context);
        ScreenUiHelper.initDisplayMetrics(context);
        DeviceUtil.resetScreenLayoutSize(context);
    }

    /**
     * resetMccMnc
     */
    public static void resetMccMnc() {
        HiAppLog.i(TAG, "resetMccMnc");
        // Both values are read again unconditionally and replace the cached ones. If either call
        // returns null, its getter goes back to reading lazily on the next call.
        netWorkMcc = OperatorCodeUtils.getMcc();
        netWorkMnc = OperatorCodeUtils.getMnc();
    }

    /**
     * Both instance getters return values fixed by the constructor and are reached through
     * getInstance.
     */
    public int getMapleSupport() {
        return mapleSupport;
    }

    public int getMapleVer() {
        return mapleVer;
    }
}
