/*
 * Static helpers that report device facts. They read the manufacturer from Build and read a single
 * system property by running the getprop command. Vendor checks are built on these two, and
 * screen-class checks use the system configuration or a column grid. Failures to read a property
 * are logged and turned into null rather than thrown.
 */
package com.tortetia.litegames;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 获取设备信息的工具类
 */
public class DeviceUtils {
    private static final String LOG_TAG = "Utils";

    public static String getDeviceManufacturer() {
        PackageManagerGroup.INSTANCE.i(LOG_TAG, "getDeviceManufacturer:" + Build.MANUFACTURER);
        return Build.MANUFACTURER;
    }

    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            // Runs getprop as a child process and reads only the first line of its output. An
            // unset property yields an empty line or null, and isXiaomiDevice treats both as
            // absent through TextUtils.isEmpty.
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8), 1024);
            line = input.readLine();
            return line;
        } catch (IOException ex) {
            PackageManagerGroup.INSTANCE.i(LOG_TAG, "Unable to read sysprop " + propName);
            return null;
        } catch (Exception e) {
            PackageManagerGroup.INSTANCE.i(LOG_TAG, "Unable to read sysprop Exception" + propName);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    PackageManagerGroup.INSTANCE.i(LOG_TAG, "IOException while closing InputStream");
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
    }

    public static boolean isXiaomiDevice() {
        // Either a non-empty MIUI build-time property or a Xiaomi manufacturer string counts. The
        // property check runs first, so a process is spawned even when the manufacturer alone
        // would match.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.version.code_time")) || "Xiaomi".equalsIgnoreCase(getDeviceManufacturer());
    }

    public static boolean isMeizuDevice() {
        return "MEIZU".equalsIgnoreCase(getDeviceManufacturer());
    }

    /**
     * A tablet screen: its smallest width is at least 600 dp.
     */
    public static boolean isPad() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * A tablet layout: the column grid is 12 columns wide.
     */
    public static boolean isPadDevice(HwColumnSystem columnSystem) {
        return columnSystem != null && columnSystem.getTotalColumnCount() >= 12;
    }

    /**
     * A car, TV, watch or appliance rather than a phone or tablet.
     */
    public static boolean isSpecialDevice() {
        return DisplayModeUtils.isSpecialUiMode(Resources.getSystem().getConfiguration());
    }
}
