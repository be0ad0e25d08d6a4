package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Logic to process common methods related to parent control youth mode switch status
 */
public class YouthModeAgent {

    private static final String ANDROID_PARENT_CONTROL_PKG = "com.huawei.parentcontrol";
    private static final String META_DATA_KEY = "parentcontrol_issupport_youth_mode";
    private static final String SYSTEM_YD_SWITCH_PARAM_KEY = "is_youth_can_open";
    private static final int SYSTEM_YD_SWITCH_OPEN = 1;
    private static final int SYSTEM_YD_SWITCH_CLOSE = 0;

    private YouthModeAgent() {

    }

    /**
     * Lazily created singleton via the holder class. The switch queries are static and need no
     * instance.
     */
    public static YouthModeAgent getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Get meta data value
     *
     * @param context context
     * @return meta data value, if not statisfy, return 0
     */
    private int getYouthModeMetaValue(Context context) {
        // Stays 0 on any failure, including the parent control package not being installed, so
        // support reads as false.
        int metaDataValue = 0;

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ANDROID_PARENT_CONTROL_PKG, PackageManager.GET_META_DATA);
            ApplicationInfo info  = packageInfo.applicationInfo;
            if (info != null && info.metaData != null) {
                // Bundle.getInt also gives 0 when the key is missing or not an int.
                metaDataValue = info.metaData.getInt(META_DATA_KEY);
            }
        } catch (Exception e) {
            AppLogger2.logError("LiteGamesYouthModeAgent", "getMetaDataIntValue error: " + e);
        }

        return metaDataValue;
    }


    /**
     * Get parent control youth mode switch status
     *
     * @param context context
     * @return if on, return 1, if off, return 0
     */
    public static int getYouthModeSwitch(Context context) {
        // When the setting is absent, this reads as closed (0).
        int youthModeSwitchValue = Settings.Secure.getInt(context.getContentResolver(), SYSTEM_YD_SWITCH_PARAM_KEY, SYSTEM_YD_SWITCH_CLOSE);
        AppLogger2.logInfo("LiteGamesYouthModeAgent", "Parent control youth mode switch status: " + youthModeSwitchValue);

        return youthModeSwitchValue;
    }


    /**
     * Check weather youth mode is open
     *
     * @param context context
     * @return if open, return true, else return false
     */
    public static boolean isYouthModeOpen(Context context) {
        int youthModeSwitchValue = getYouthModeSwitch(context);
        // Only exactly 1 counts as open. Any other value, including unexpected ones, counts as
        // closed.
        boolean isYouthModeOpen = youthModeSwitchValue == SYSTEM_YD_SWITCH_OPEN;
        AppLogger2.logInfo("LiteGamesYouthModeAgent", "Parent control youth mode open: " + isYouthModeOpen);

        return isYouthModeOpen;
    }

    /**
     * Check weather current parent control support youth mode
     *
     * @param context context
     * @return if support return true, else return false
     */
    public boolean isYouthModeSupported(Context context) {
        boolean isYouthModeSupported = false;
        String resultN;

        // The region check comes first. Outside it, the meta data is never read and support is
        // always false.
        if (!HomeCountryUtils.isRegionFlagSet()) {
            resultN = "not china area";
        } else {
            int dataValue = getYouthModeMetaValue(context);
            AppLogger2.logInfo("LiteGamesYouthModeAgent", "parent control meta data value: " + dataValue);
            // Any value of 1 or more counts as supported, for example 2.
            isYouthModeSupported = dataValue >= 1;
            resultN = "parent control support youth mode: " + isYouthModeSupported;
        }

        AppLogger2.logInfo("LiteGamesYouthModeAgent", resultN);

        return isYouthModeSupported;
    }

    /**
     * Jump to parent control
     *
     * @param context context
     */
    public void jumpToParentControl(Context context) {
        if (context == null) {
            AppLogger2.logWarning("LiteGamesYouthModeAgent", "jump to parent control failed, context is null");
            return;
        }

        Intent intent = new Intent();
        intent.setPackage(ANDROID_PARENT_CONTROL_PKG);
        intent.setAction(Intent.ACTION_MAIN);
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger2.logError("LiteGamesYouthModeAgent", "jump to parent control failed:" + e);
        }
    }

    private static final class InstanceHolder {
        private static final YouthModeAgent INSTANCE = new YouthModeAgent();
    }
}
