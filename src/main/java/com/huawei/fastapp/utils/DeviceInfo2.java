/*
 * Reads device identity values from system properties, falling back to a second key when the first
 * is empty, and derives the current time-zone offset as a GMT string. The manufacturer is cached
 * in a static field and drives the Huawei and Honor checks. Some properties go through
 * SystemUtils' reflective reader, others through SystemProperties directly.
 */
package com.huawei.fastapp.utils;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.huawei.android.app.PackageManagerEx;
import com.huawei.android.os.BuildEx;

import java.util.TimeZone;

/**
 * 系统属性工具
 */
public class DeviceInfo2 {

    private static String manufacturer;

    /**
     * Left-pads with zeros to two digits, e.g. 5 gives "05"; values of 100 or more are appended
     * whole.
     */
    private static void appendTwoDigits(StringBuilder sb, int value) {
        String digits = Integer.toString(value);
        int i = 0;
        while (i < 2 - digits.length()) {
            sb.append('0');
            i++;
        }
        sb.append(digits);
    }

    private static String getGmtOffset() {
        char sign = '+';
        TimeZone zone = TimeZone.getDefault();
        // 毫秒转换为分钟
        int offset = zone.getOffset(System.currentTimeMillis()) / 60000;
        // The offset is in whole minutes with the sign split off, e.g. 19800000 ms gives 330
        // minutes and "GMT+05:30", while -12600000 ms gives 210 with '-' and "GMT-03:30".
        if (offset < 0) {
            sign = '-';
            offset = -offset;
        }
        StringBuilder builder = new StringBuilder(9);
        builder.append("GMT");
        builder.append(sign);
        appendTwoDigits(builder, offset / 60);
        builder.append(':');
        appendTwoDigits(builder, offset % 60);
        return builder.toString();
    }

    public static String getPlatformVersion() {
        return SystemProperties.get("hw_sc.build.platform.version");
    }

    public static String getDisplayId() {
        String displayId = SystemUtils.getSystemProperty("ro.huawei.build.display.id");
        if (TextUtils.isEmpty(displayId)) {
            return SystemUtils.getSystemProperty("ro.build.display.id");
        }
        return displayId;
    }

    public static String getApiLevel() {
        String version = SystemProperties.get("ro.build.hw_emui_api_level");
        if (TextUtils.isEmpty(version)) {
            return SystemProperties.get("ro.build.magic_api_level");
        }
        return version;
    }

    public static String getPartnerChannel() {
        return SystemUtils.getSystemProperty("ro.build.2b2c.partner.ext_channel");
    }


    public static String getFoldDisplay() {
        String foldDisp = SystemUtils.getSystemProperty("ro.config.hw_fold_disp");
        if (TextUtils.isEmpty(foldDisp)) {
            foldDisp = SystemUtils.getSystemProperty("msc.config.fold_disp");
        }
        FastLogUtils.d("DeviceInfoUtil", "foldDisp " + foldDisp);
        return foldDisp;
    }

    public static String getSimOperator() {
        return SystemProperties.get("gsm.sim.operator.numeric");
    }

    private static String getManufacturer() {
        // The property is read again while the cached value is null or empty, so a failed read is
        // retried on the next call.
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = SystemUtils.getSystemProperty("ro.product.manufacturer");
        }
        FastLogUtils.d("DeviceInfoUtil", "getManufacturer:" + manufacturer);
        return manufacturer;
    }

    public static String getUserType() {
        return SystemProperties.get("ro.logsystem.usertype", "");
    }

    /**
     * Any exception from the time-zone lookup yields null rather than propagating.
     */
    public static String getTimeZoneOffset() {
        try {
            return getGmtOffset();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(getManufacturer());
    }

    public static boolean isKidPad() {
        // Throwable is caught so that a device lacking the BuildEx or PackageManagerEx classes,
        // which raises NoClassDefFoundError, reports false instead of crashing.
        try {
            return BuildEx.VERSION.EMUI_SDK_INT >= 25 &&
                    PackageManagerEx.hasHwSystemFeature("com.huawei.software.features.kidpad");
        } catch (Throwable e) {
            FastLogUtils.e("DeviceInfoUtil", "not huawei device");
            return false;
        }
    }

    public static boolean isHonor() {
        return "HONOR".equalsIgnoreCase(getManufacturer());
    }
}
