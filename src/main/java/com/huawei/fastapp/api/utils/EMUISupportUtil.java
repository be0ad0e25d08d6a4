/*
 * Determines the device's system level once and answers version questions from it. The first
 * getInstance call builds the single instance. Its constructor reads the numeric level from the
 * api-level properties and, when that gives 0, parses the version-string property against
 * EMUI_VERSION_MAP; it then turns the level back into a version string through the same map. The
 * level and version stay fixed for the process, and the isXxx predicates compare the cached level
 * against the EMUI_LEVEL constants; level 0 means unknown and fails every OrLater check.
 */
package com.huawei.fastapp.api.utils;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.huawei.fastapp.utils.DeviceUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * EMUI能力工具类
 */
public final class EMUISupportUtil {
    public static final int EMUI_LEVEL_0 = 0;
    public static final int EMUI_LEVEL_1 = 1;
    public static final int EMUI_LEVEL_2 = 2;
    public static final int EMUI_LEVEL_3 = 3;
    public static final int EMUI_LEVEL_4 = 4;
    public static final int EMUI_LEVEL_5 = 5;
    public static final int EMUI_LEVEL_6 = 6;
    public static final int EMUI_LEVEL_7 = 7;
    public static final int EMUI_LEVEL_8 = 8;
    public static final int EMUI_LEVEL_8_ALT = 8;
    public static final int EMUI_LEVEL_9 = 9;
    public static final int EMUI_LEVEL_10 = 10;
    public static final int EMUI_LEVEL_11 = 11;
    public static final int EMUI_LEVEL_12 = 12;
    public static final int EMUI_LEVEL_13 = 13;
    public static final int EMUI_LEVEL_14 = 14;
    public static final int EMUI_LEVEL_15 = 15;
    public static final int EMUI_LEVEL_16 = 16;
    public static final int EMUI_LEVEL_17 = 17;
    public static final int EMUI_LEVEL_18 = 18;
    public static final int EMUI_LEVEL_19 = 19;
    public static final int EMUI_LEVEL_20 = 20;
    public static final int EMUI_LEVEL_21 = 21;
    public static final int EMUI_LEVEL_23 = 23;
    public static final int EMUI_LEVEL_25 = 25;
    public static final int EMUI_LEVEL_31 = 31;
    private static final String TAG = "EMUISupportUtil";
    private static final String VERSION_SEPARATOR = "_";
    private static EMUISupportUtil instance;

    // EMUI版本映射关系
    private static final Map<Integer, String> EMUI_VERSION_MAP = new HashMap<>();

    static {
        // Keys are levels; values are the version prefixes that detectEmuiLevel matches and
        // resolveEmuiVersion returns. Levels with no entry, such as 0, 22 or 31, have no version.
        EMUI_VERSION_MAP.put(EMUI_LEVEL_1, "1.0");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_2, "1.5");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_3, "1.6");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_4, "2.0");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_5, "2.0");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_6, "2.3");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_7, "3.0");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_8, "3.0.5");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_8_ALT, "3.1");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_9, "4.0");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_10, "4.1");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_11, "5.0");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_12, "5.1");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_13, "5.1");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_14, "8.0");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_15, "8.1");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_16, "8.2");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_17, "9.0");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_18, "9.0.1");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_19, "9.1.0");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_20, "9.1.1");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_21, "10.0");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_23, "10.1");
        EMUI_VERSION_MAP.put(EMUI_LEVEL_25, "11.0");
    }

    // EMUI版本等级
    private int emuiLevel = 0;

    // EMUI版本号
    private String emuiVersion = "";

    private EMUISupportUtil() {
        emuiLevel = readApiLevelProperty();
        // The version-string parse runs only when neither api-level property is set.
        if (emuiLevel == 0) {
            emuiLevel = detectEmuiLevel();
        }
        // Must follow the level assignment, since resolveEmuiVersion reads emuiLevel.
        emuiVersion = resolveEmuiVersion();
    }

    /**
     * 根据系统版本号分析EMUI版本等级
     *
     * @return EMUI版本等级
     */
    private int detectEmuiLevel() {
        String version = SystemProperties.get("ro.build.version.emui", "");
        if (TextUtils.isEmpty(version)) {
            version = SystemProperties.get("ro.build.version.magic", "");
        }
        // Example: the property value abc_9.0.1 gives the suffix 9.0.1, which starts with both 9.0
        // and 9.0.1; the longer one wins, so the level is 18. A value that is empty or does not
        // split into exactly two parts leaves level 0.
        String versionSuffix = extractVersionSuffix(version);
        int level = EMUI_LEVEL_0;
        int matchedLength = 0;
        if (!TextUtils.isEmpty(versionSuffix)) {
            for (Map.Entry<Integer, String> entry : EMUI_VERSION_MAP.entrySet()) {
                // Matching is by prefix of the parsed suffix, so the longest entry version that
                // starts the suffix decides the level.
                String value = entry.getValue();
                // The strict greater-than keeps the first entry iterated when two matching values
                // have the same length, as 2.0 does for levels 4 and 5.
                if (versionSuffix.startsWith(value) && value.length() > matchedLength) {
                    level = entry.getKey();
                    matchedLength = value.length();
                }
            }
        }
        return level;
    }

    /**
     * 分析EMUI版本号
     *
     * @param buildVersion 版本号
     * @return EMUI版本号
     */
    private String extractVersionSuffix(String buildVersion) {
        if (!TextUtils.isEmpty(buildVersion)) {
            String[] splitArray = buildVersion.split(VERSION_SEPARATOR);
            // Only a value with exactly one underscore yields a suffix; a_b_c, or a value with no
            // underscore, returns empty.
            if (splitArray.length == 2) {
                return splitArray[1];
            }
        }
        return "";
    }

    /**
     * 得到EMUI API版本号
     *
     * @return API版本号
     */
    private int readApiLevelProperty() {
        // A property value of 0 is treated as absent, so the second property is read only then; 0
        // from both sends the constructor to string parsing.
        int emuiApiLevel = SystemProperties.getInt("ro.build.hw_emui_api_level", 0);
        if (emuiApiLevel == 0) {
            emuiApiLevel = SystemProperties.getInt("ro.build.magic_api_level", 0);
        }
        return emuiApiLevel;
    }

    /**
     * 获得实例
     *
     * @return 实例
     */
    public static synchronized EMUISupportUtil getInstance() {
        // Synchronized lazy creation, so the constructor and its property reads run at most once
        // per process.
        if (instance == null) {
            instance = new EMUISupportUtil();
        }
        return instance;
    }

    /**
     * 根据EMUI版本等级得到EMUI版本号
     *
     * @return EMUI版本号
     */
    private String resolveEmuiVersion() {
        String version = EMUI_VERSION_MAP.get(emuiLevel);
        // Levels with no map entry give an empty string rather than null.
        if (version == null) {
            version = "";
        }
        return version;
    }

    /**
     * 获取EMUI版本号
     *
     * @return EMUI版本号
     */
    public String getEmuiVersion() {
        return emuiVersion;
    }

    /**
     * 获得EMUI版本等级
     *
     * @return EMUI版本等级
     */
    public int getEmuiLevel() {
        return emuiLevel;
    }

    /**
     * 读取系统属性中的EMUI版本号
     *
     * @return EMUI版本号
     */
    public String readEmuiVersionProperty() {
        String version = SystemProperties.get("ro.build.version.emui", "");
        if (TextUtils.isEmpty(version)) {
            version = SystemProperties.get("ro.build.version.magic", "");
        }
        return extractVersionSuffix(version);
    }

    /**
     * 判断是否不低于EMUI 10.0版本
     *
     * @return 是否满足
     */
    public boolean isEmui10OrLater() {
        return emuiLevel >= EMUI_LEVEL_21;
    }

    /**
     * 判断是否不低于EMUI 10.1版本
     *
     * @return 是否满足
     */
    public boolean isEmui10_1OrLater() {
        return emuiLevel >= EMUI_LEVEL_23;
    }

    /**
     * 判断是否不低于EMUI 11.0版本
     *
     * @return 是否满足
     */
    public boolean isEmui11OrLater() {
        // Logs the cached level on every call.
        FastLogUtils.d("EMUISupportUtil","isEMUI11" + emuiLevel + "  25");
        return emuiLevel >= EMUI_LEVEL_25;
    }



    /**
     * 判断是否为EMUI3.x版本
     *
     * @return 是否满足
     */
    public boolean isEmui3x() {
        // Covers levels 7 and 8 only.
        return emuiLevel > EMUI_LEVEL_6 && emuiLevel < EMUI_LEVEL_9;
    }

    /**
     * 判断是否为EMUI4.x版本
     *
     * @return 是否满足
     */
    public boolean isEmui4x() {
        // Covers levels 9 and 10 only.
        return emuiLevel > EMUI_LEVEL_8 && emuiLevel < EMUI_LEVEL_11;
    }

    /**
     * 判断是否不低于EMUI4.0版本
     *
     * @return 是否满足
     */
    public boolean isEmui4OrLater() {
        return emuiLevel >= EMUI_LEVEL_9;
    }

    /**
     * 判断是否不低于EMUI5.0版本
     *
     * @return 是否满足
     */
    public boolean isEmui5OrLater() {
        return emuiLevel >= EMUI_LEVEL_11;
    }

    /**
     * 判断是否不低于EMUI8.0版本
     *
     * @return 是否满足
     */
    public boolean isEmui8OrLater() {
        return emuiLevel >= EMUI_LEVEL_14;
    }

    /**
     * 判断是否不低于EMUI9.0版本
     *
     * @return 是否满足
     */
    public boolean isEmui9OrLater() {
        return emuiLevel >= EMUI_LEVEL_17;
    }

    /**
     * 判断设备是否满足条件且EMUI版本等级不低于31
     *
     * @return 是否满足
     */
    public boolean isEmui12OrLater() {
        // Besides a level of 31 or higher, the DeviceUtils device check must pass; otherwise the
        // result is false at any level.
        boolean isHuawei = DeviceUtils.isHuawei();
        return isHuawei && emuiLevel >= EMUI_LEVEL_31;
    }

}
