/*
 * Exposes device build facts as static constants and helpers: SDK level, version string,
 * manufacturer, brand and a brand-customization flag, all computed once at class load. Each value
 * is read first by reflection on com.huawei.android.os.BuildEx, then from system properties
 * through HwSystemProperties, and for the SDK level finally from EmuiVersionUtil. Failures fall
 * back to 0 or "". IS_HUAWEI_DEVICE is true when the SDK level is positive, and getUDID uses it to
 * tell a failure on such a device (null) from no support (""). Serial, channel and memory come
 * from android.os.Build, DeviceUtils and DeviceUtil.
 */
package com.huawei.appgallery.base.os;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.base.reflect.ReflectionHelper;
import com.huawei.fastapp.utils.DeviceUtils;
import com.tortetia.litegames.DeviceUtil;
import com.tortetia.litegames.EmuiVersionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * HwBuildEx adapter
 *
 */
public class HwBuildEx {
    /**
     * Marker value -1 for a total memory that cannot be determined.
     */
    public static final long TOTAL_MEMORY_UNKNOW = -1L;

    /**
     * VERSION
     */
    public static class VERSION {
        /**
         * Computed once, when VERSION is first loaded; later reads do not repeat the reflection or
         * property lookups.
         */
        public static final int EMUI_SDK_INT = getEmuiSdkInt();

        private static int getEmuiSdkInt() {
            int emuiSdkInt = 0;
            try {
                // Reads a static field, hence the null receiver. Any exception, including unboxing
                // a null value, leaves emuiSdkInt at 0.
                emuiSdkInt = (Integer) ReflectionHelper.getFieldValue(
                    ReflectionHelper.loadField(ReflectionHelper.loadClass("com.huawei.android.os.BuildEx$VERSION"), "EMUI_SDK_INT"), null);
            } catch (Exception e) {
                //empty
            }

            // Each fallback runs only while the value is not positive, so a zero or negative
            // reflected value is also replaced.
            if (emuiSdkInt <= 0) {
                // 反射取不到时读取系统属性
                emuiSdkInt = HwSystemProperties.getInt("ro.build.hw_emui_api_level", 0);
            }
            if (emuiSdkInt <= 0) {
                // 仍取不到时根据EMUI版本号推算
                emuiSdkInt = EmuiVersionUtil.getInstance().getApiLevel();
            }
            return emuiSdkInt;
        }
    }

    /**
     * VERSION_CODES
     */
    public static class VERSION_CODES {
        /**
         * Codes rise with each listed version, so they can be compared numerically. EMUI_3_1 and
         * EMUI_5_1_b200 reuse the value of the entry before them and compare equal to it.
         */
        public static final int UNKNOWN_EMUI = 0;
        public static final int EMUI_1_0 = 1;
        public static final int EMUI_1_5 = 2;
        public static final int EMUI_1_6 = 3;
        public static final int EMUI_2_0_JB = 4;
        public static final int EMUI_2_0_KK = 5;
        public static final int EMUI_2_3 = 6;
        public static final int EMUI_3_0 = 7;
        public static final int EMUI_3_0_5 = 8;
        public static final int EMUI_3_1 = EMUI_3_0_5;
        public static final int EMUI_4_0 = 9;
        public static final int EMUI_4_1 = 10;
        public static final int EMUI_5_0 = 11;
        public static final int EMUI_5_1 = 12;
        public static final int EMUI_5_1_b10x = 13;
        public static final int EMUI_5_1_b200 = EMUI_5_1_b10x;
        public static final int EMUI_6_0 = 14;
        public static final int EMUI_8_0_1 = 15;
        public static final int EMUI_8_2 = 16;
        public static final int EMUI_9_0 = 17;
        public static final int EMUI_9_0_1 = 18;
        public static final int EMUI_9_1 = 19;
        public static final int EMUI_9_1_1 = 20;
        public static final int EMUI_10_0 = 21;
        public static final int CUR_DEVELOPMENT = 10000;
    }

    @NonNull
    public static final String EMUI_VERSION = getEmuiVersion();

    /**
     * Reading VERSION.EMUI_SDK_INT here triggers VERSION's initialization. The result is true if
     * any of the three sources gave a positive level.
     */
    public static final boolean IS_HUAWEI_DEVICE = VERSION.EMUI_SDK_INT > 0;

    public static final String MANUFACTURER = HwSystemProperties.get("ro.product.manufacturer", "");

    public static final String BRAND = HwSystemProperties.get("ro.product.brand", "");

    /**
     * Case-insensitive, so "Honor" also matches. A missing property gives "" and therefore false.
     */
    public static final boolean IS_HONOR = "HONOR".equalsIgnoreCase(MANUFACTURER);

    /**
     * 是否开启品牌定制（系统属性 hw_sc.product.useBrandCust）
     */
    public static final boolean USE_BRAND_CUST = HwSystemProperties.getBoolean("hw_sc.product.useBrandCust", false);

    /**
     * 调用EMUI获取版本号
     * @return EMUI版本号
     */
    private static String getEmuiVersion() {
        String version = "";

        try {
            // A failure of any kind in the reflection leaves version as "".
            Class<?> buildClass = ReflectionHelper.loadClass("com.huawei.android.os.BuildEx");
            Field field = ReflectionHelper.loadField(buildClass, "EMUI_VERSION");
            version = (String) ReflectionHelper.getFieldValue(field, null);
        } catch (Exception e) {
            // empty
        }

        // 反射取不到时读取系统属性
        if (TextUtils.isEmpty(version)) {
            // A null or empty reflected value falls through to the ro.build.version.emui property.
            version = HwSystemProperties.get("ro.build.version.emui", "");
        }

        return toNonNull(version);
    }

    /**
     * 获取扩展渠道号
     *
     * @param context 当前{@link android.content.Context}
     * @return 扩展渠道号
     */
    @Nullable
    public static String getExtChannel(@NonNull Context context) {
        return DeviceUtils.getExtChannel();
    }

    /**
     * 获取设备序列号
     *
     * @return 设备序列号
     */
    @NonNull
    public static String getSerial() {
        String serial = "";
        // From API 26, Build.getSerial may throw SecurityException, which leaves "", and "unknown"
        // is also turned into "". Before API 26, Build.SERIAL is used as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                serial = Build.getSerial();
                if ("unknown".equalsIgnoreCase(serial)) {
                    serial = "";
                }
            } catch (SecurityException ignore) {
                // empty
            }
        } else {
            serial = Build.SERIAL;
        }

        return toNonNull(serial);
    }

    /**
     * 获取总内存容量
     *
     * @param context 当前{@link android.content.Context}
     * @return long 总内存容量
     */
    public static long getTotalMemory(@NonNull Context context) {
        return DeviceUtil.getTotalMem(context);
    }

    /**
     * 获取设备UDID.
     *
     * @return null：华为设备上获取失败，空串：非华为设备或出现异常，其他：成功
     */
    @Nullable
    public static String getUDID() {
        // Result by case: a missing class or method gives null when IS_HUAWEI_DEVICE is true and
        // "" otherwise. Any other exception gives "". A successful call's value is returned
        // unchanged. For example, a device with a level of 0 and no BuildEx class gets "".
        try {
            Class<?> buildExClass = ReflectionHelper.loadClass("com.huawei.android.os.BuildEx");
            Method getUDIDMethod = ReflectionHelper.loadMethod(buildExClass, "getUDID");
            return (String) ReflectionHelper.invokeMethod(getUDIDMethod, null);
        } catch (ClassNotFoundException e) {
            return IS_HUAWEI_DEVICE ? null : "";
        } catch (NoSuchMethodException e) {
            return IS_HUAWEI_DEVICE ? null : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static String toNonNull(String value) {
        // Maps null to "", so the @NonNull values built with it never hold null.
        return value == null ? "" : value;
    }
}
