/*
 * Reads device build, model, carrier and configuration values from system properties and derives
 * brand and capability checks from them. Several getters try a first property key and fall back to
 * a second one when the first comes back empty. The manufacturer string is cached in a static
 * field on the first non-empty read, and isHuawei, isHonor, isOtherManufacturer and
 * isSupportedBrand all build on it. It also formats the default time zone's current offset as a
 * "GMT+hh:mm" style string.
 */
package com.huawei.fastapp.utils;

import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.huawei.android.app.PackageManagerEx;
import com.huawei.android.os.BuildEx;
import com.tortetia.litegames.PermissionUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;

public class DeviceUtils {
    private static final String LOG_TAG = "DeviceInfoUtil";

    /**
     * Digits each hour and minute field is padded to by appendPadded.
     */
    private static final int TIME_FIELD_WIDTH = 2;

    private static final int MINUTES_PER_HOUR = 60;
    /**
     * Divides the millisecond offset from TimeZone into whole minutes; integer division drops any
     * leftover seconds.
     */
    private static final int MILLIS_PER_MINUTE = 60000;

    /**
     * Shared by every caller and written only by getManufacturer; it stays empty, and is looked up
     * again on each call, until the property returns a non-empty value.
     */
    private static String manufacturer;

    /**
     * Returned by getMagicApiLevel when the lookup throws.
     */
    private static final int DEFAULT_API_LEVEL = 0;

    /**
     * Known device model names
     */
    private static final HashSet<String> knownModels = new HashSet<>(Arrays.asList(
            "TYH631M", "TYH641M", "TYH612M", "SP200", "SP210","TYH611M", "Hera-BD00",
            "Hebe-BD00", "LFT-AN00", "ALH-BD00", "MIZ-BD00", "BAL-AN20", "TYH601M",
            "DUB-AL00", "MGZ-BD00", "VP003", "SP300", "VP005", "TYH632M", "MRK-BD00", "FIO-BD00",
            "P70(M9)", "CXX-AL09", "SUP-BD00", "MatePadPro", "POT-TL00a", "Mate40 MAX", "LGN-AN00",
            "Figo-AL00", "P80Pro+", "V20", "EBG-AN00", "EBG-AN00", "T20C", "M7OPro", "tabIePC",
            "tabIePC", "NAT-TN70", "EAMEY-A01", "M400-AL00", "P10-PLUS", "OY2023018", "P50pro",
            "magic 3 pro Max"));

    /**
     * Returns the live set itself, not a copy, so a caller that adds or removes entries changes
     * what isOrientationFixedDevice reports from then on.
     */
    public static HashSet<String> getKnownModels() {
        return knownModels;
    }

    /**
     * The known models keep one screen orientation, so full screen asks for no rotation there.
     *
     * @return true if the device model is in the known list
     */
    public static boolean isOrientationFixedDevice() {
        // Exact, case-sensitive match of Build.MODEL against the set.
        return knownModels.contains(Build.MODEL);
    }

    private static String getGmtOffsetString() {
        TimeZone timeZone = TimeZone.getDefault();
        // Offset for the current instant, so daylight saving in effect now is included; for a zone
        // at UTC+5:30 this is 19800000 ms / 60000 = 330 minutes.
        int totalOffsetMinutes = timeZone.getOffset((new Date()).getTime()) / MILLIS_PER_MINUTE;
        int sign;

        // The sign is kept apart and the minutes made positive so the division and remainder below
        // stay non-negative; -210 minutes gives '-' with 3 hours 30 minutes, that is "GMT-03:30".
        if (totalOffsetMinutes < 0) {
            sign = '-';
            totalOffsetMinutes = -totalOffsetMinutes;
        } else {
            sign = '+';
        }
        // For 330 minutes: 330 / 60 = 5 hours and 330 % 60 = 30 minutes, giving "GMT+05:30".
        int hours = totalOffsetMinutes / MINUTES_PER_HOUR;
        int minutes = totalOffsetMinutes % MINUTES_PER_HOUR;

        // Capacity 9 is exactly the length of "GMT", a sign and "hh:mm".
        StringBuilder offsetBuilder = new StringBuilder(9);
        offsetBuilder.append("GMT").append((char) sign);
        appendPadded(offsetBuilder, hours);
        offsetBuilder.append(':');
        appendPadded(offsetBuilder, minutes);
        return offsetBuilder.toString();
    }

    /**
     * Adds leading zeros up to two digits, so 5 becomes "05"; a value that already has two or more
     * digits is appended unchanged.
     */
    private static void appendPadded(StringBuilder builder, int offset) {
        String time = Integer.toString(offset);
        for (int i = 0; i < TIME_FIELD_WIDTH - time.length(); i++) {
            builder.append('0');
        }
        builder.append(time);
    }

    public static String getDisplayId() {
        String displayId = CommonUtils.getSystemProperty("ro.huawei.build.display.id");
        // TextUtils.isEmpty treats null and "" alike, so either result triggers the fallback key.
        if (TextUtils.isEmpty(displayId)) {
             displayId = CommonUtils.getSystemProperty("ro.build.display.id");
        }
        return displayId;
    }

    public static String getApiLevelString() {
        String displayId = SystemProperties.get("ro.build.hw_emui_api_level");
        if (TextUtils.isEmpty(displayId)) {
            // The fallback key's value is returned as is, even if it is empty too.
            displayId = SystemProperties.get("ro.build.magic_api_level");
        }
        return displayId;
    }

    public static String getPlatformVersion() {
        return SystemProperties.get("hw_sc.build.platform.version");
    }

    public static String getExtChannel() {
        return CommonUtils.getSystemProperty("ro.build.2b2c.partner.ext_channel");
    }

    public static String getFoldDisplay() {
        String foldDisp = CommonUtils.getSystemProperty("ro.config.hw_fold_disp");
        if (TextUtils.isEmpty(foldDisp)) {
            foldDisp = CommonUtils.getSystemProperty("msc.config.fold_disp");
        }
        FastLogUtils.d(LOG_TAG, "foldDisp " + foldDisp);
        return foldDisp;
    }

    public static String getOperatorNumeric() {
        return SystemProperties.get("gsm.operator.numeric");
    }

    public static String getSimOperatorNumeric() {
        return SystemProperties.get("gsm.sim.operator.numeric");
    }

    public static int getMagicApiLevel() {
        try {
            // The default 0 is used when the property cannot be read as an int, and any
            // IllegalArgumentException from the lookup also yields 0, so callers always get a
            // number.
            return SystemProperties.getInt("ro.build.magic_api_level", DEFAULT_API_LEVEL);
        } catch (IllegalArgumentException e) {
            FastLogUtils.e(LOG_TAG, "Failed to get MagicUI version info.");
            return DEFAULT_API_LEVEL;
        }
    }

    public static String getManufacturer() {
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = CommonUtils.getSystemProperty("ro.product.manufacturer");
        }
        FastLogUtils.d(LOG_TAG, "getManufacturer:" + manufacturer);
        return manufacturer;
    }

    public static String getUserType() {
        return SystemProperties.get("ro.logsystem.usertype", "");
    }

    public static String getGmtOffset() {
        try {
            // Any exception while building the string is swallowed and turns into null, so callers
            // must handle a null result.
            return getGmtOffsetString();
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean isOtherManufacturer() {
        // Also true when the manufacturer is null or empty, since neither name check can match
        // then.
        return !isHuawei() && !isHonor();
    }


    /**
     * Determine whether the current API is supported by the platform (>= 6)
     *
     * @return True if the condition is met, false otherwise
     */
    public static boolean isApiVersionSupported() {
        // An unset property reads as 0 and so fails the check below.
        int apiVersion = CommonUtils.getSystemIntProperty("hw_sc.build.os.apiversion",0);
        FastLogUtils.iF(LOG_TAG, "api version is: " + apiVersion);
        return apiVersion >= 6;
    }

    /**
     * Judge whether the manufacturer is HUAWEI
     *
     * @return true if the manufacturer is HUAWEI
     */
    public static boolean isHuawei() {
        // Case-insensitive; a null manufacturer gives false because equalsIgnoreCase(null) is
        // false.
        return "HUAWEI".equalsIgnoreCase(getManufacturer());
    }

    /**
     * Judge whether the manufacturer is HONOR
     *
     * @return true if the manufacturer is HONOR
     */
    public static boolean isHonor() {
        return "HONOR".equalsIgnoreCase(getManufacturer());
    }

    /**
     * Judge whether the device is a Huawei or Honor device
     *
     * @return True if the condition is met, false otherwise
     */
    public static boolean isHuaweiOrHonor() {
        try {
            // Any Throwable, including errors from classes that cannot be loaded, is logged and
            // reported as false.
            return PermissionUtils.isHuaweiOrHonorDevice();
        } catch (Throwable e) {
            FastLogUtils.iF(LOG_TAG, "isHuaweiOrHonorDevice error");
        }
        return false;
    }

    public static boolean isKidPad(){
        try {
            // The system feature is only queried when BuildEx.VERSION.EMUI_SDK_INT is at least 25;
            // below that the result is false. Any Throwable from the platform extension classes is
            // also turned into false.
            return ((25 <= BuildEx.VERSION.EMUI_SDK_INT
                    ? PackageManagerEx.hasHwSystemFeature("com.huawei.software.features.kidpad") : false) ? true : false);
        } catch (Throwable e) {
            FastLogUtils.e("DeviceInfoUtil", "not huawei device");
            return false;
        }
    }

    /**
     * Judge whether the API version is supported or the manufacturer is HUAWEI or HONOR
     *
     * @return True if the condition is met, false otherwise
     */
    public static boolean isSupportedBrand() {
        // Checked in order, so the API version lookup and its log line run before the manufacturer
        // is read.
        if (isApiVersionSupported() || isHuawei() || isHonor()) {
            return true;
        }

        return false;
    }
}
