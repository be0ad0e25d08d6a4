/*
 * Stores two cutout heights, a general one and one for foldable full-screen mode, in a private
 * preference file behind a lazily created singleton. The first context passed to getInstance is
 * the one used; contexts from later calls are ignored. Reads return -1 when nothing was saved, and
 * saves block on commit.
 */
package com.huawei.appmarket.support.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortetia.litegames.AppLogger2;

public class DeviceInfoSharedPreference {

    private static DeviceInfoSharedPreference instance;

    private static final String prefs_name = "petal.device.info";

    private static final String CUTOUT_HEIGHT = "cutout_height_v2";

    private static final String CUTOUT_HEIGHT_ON_FOLDABLE_DEVICE_FULL_SCREEN_DISPLAY_MODE =
            "cutout_height_on_foldable_device_full_screen_display_mode_v2";

    private SharedPreferences prefs;

    private DeviceInfoSharedPreference(Context context) {
        // With a null context prefs stays null, and since the instance is cached, every later read
        // or save on it throws NullPointerException.
        if (context == null) {
            AppLogger2.logError("DeviceInfoSharedPreference", "context == null");
            return;
        }
        this.prefs = context.getSharedPreferences(prefs_name, Context.MODE_PRIVATE);
    }

    public static synchronized DeviceInfoSharedPreference getInstance(Context context) {
        DeviceInfoSharedPreference deviceInfoSharedPreference;
        synchronized (DeviceInfoSharedPreference.class) {
            if (instance == null) {
                instance = new DeviceInfoSharedPreference(context);
            }
            deviceInfoSharedPreference = instance;
        }
        return deviceInfoSharedPreference;
    }

    /**
     * Yields -1 when no height has been saved under this key.
     */
    public int getCutoutHeight() {
        return this.prefs.getInt(CUTOUT_HEIGHT, -1);
    }

    public int getCutoutHeightOnFoldableDeviceFullScreenDisplayMode() {
        return this.prefs.getInt(CUTOUT_HEIGHT_ON_FOLDABLE_DEVICE_FULL_SCREEN_DISPLAY_MODE, -1);
    }

    public void saveCutoutHeight(int height) {
        AppLogger2.logInfo("DeviceInfoSharedPreference", "saveCutoutHeight: " + height);
        // commit writes synchronously, so the height is on disk when this method returns.
        this.prefs.edit().putInt(CUTOUT_HEIGHT, height).commit();
    }

    public void saveCutoutHeightOnFoldableDeviceFullScreenDisplayMode(int height) {
        AppLogger2.logInfo("DeviceInfoSharedPreference", "saveCutoutHeightOnFoldableDeviceFullScreenDisplayMode: " + height);
        this.prefs.edit().putInt(CUTOUT_HEIGHT_ON_FOLDABLE_DEVICE_FULL_SCREEN_DISPLAY_MODE, height).commit();
    }
}
