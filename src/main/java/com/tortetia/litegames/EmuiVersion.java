/*
 * Works out the device's system API level once and answers version threshold checks from it. The
 * constructor first reads numeric level properties. If neither is set, it parses the version
 * string property and maps it back to a level through VERSION_MAP, then looks up the version name
 * for that level. getInstance creates the single instance lazily under the class lock. Every later
 * threshold query compares against the stored level.
 */
package com.tortetia.litegames;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashMap;
import java.util.Map;

public final class EmuiVersion {
    /**
     * Maps API level to version name. It is used in both directions: by level in
     * lookupVersionName, and by prefix of the name in detectApiLevel.
     */
    private static final Map<Integer, String> VERSION_MAP = new HashMap<>();
    private static EmuiVersion instance;
    private int apiLevel = 0;
    private String emuiVersion = "";

    private EmuiVersion() {
        // A non-zero level property wins. Parsing the version string is only the fallback when
        // both properties read 0.
        this.apiLevel = readApiLevelProp();

        if (this.apiLevel == 0) {
            this.apiLevel = detectApiLevel();
        }

        this.emuiVersion = lookupVersionName();
    }

    static {
        VERSION_MAP.put(1, "1.0");
        VERSION_MAP.put(2, "1.5");
        VERSION_MAP.put(3, "1.6");
        VERSION_MAP.put(4, "2.0");
        VERSION_MAP.put(5, "2.0");
        VERSION_MAP.put(6, "2.3");
        VERSION_MAP.put(7, "3.0");
        VERSION_MAP.put(8, "3.0.5");
        VERSION_MAP.put(8, "3.1");
        VERSION_MAP.put(9, "4.0");
        VERSION_MAP.put(10, "4.1");
        VERSION_MAP.put(11, "5.0");
        VERSION_MAP.put(12, "5.1");
        VERSION_MAP.put(13, "5.1");
        VERSION_MAP.put(14, "8.0");
        VERSION_MAP.put(15, "8.1");
        VERSION_MAP.put(16, "8.2");
        VERSION_MAP.put(17, "9.0");
        VERSION_MAP.put(18, "9.0.1");
        VERSION_MAP.put(19, "9.1.0");
        VERSION_MAP.put(20, "9.1.1");
        VERSION_MAP.put(21, "10.0");
        VERSION_MAP.put(23, "10.1");
        VERSION_MAP.put(25, "11.0");
    }

    private int detectApiLevel() {
        String emuiVersion = SystemProperties.get("ro.build.version.emui", "");
        if (TextUtils.isEmpty(emuiVersion)) {
            emuiVersion = SystemProperties.get("ro.build.version.magic", "");
        }

        emuiVersion = extractVersionSuffix(emuiVersion);
        if (TextUtils.isEmpty(emuiVersion)) {
            return 0;
        }

        // Returns the level of the longest entry whose name is a prefix of the suffix, or 0 if none
        // matches.
        int level = 0;
        int matchedLength = 0;
        for (Map.Entry<Integer, String> entry : VERSION_MAP.entrySet()) {
            String value = entry.getValue();
            // Keeps the longest matching name. For the suffix 10.1.0, only 10.1 matches (10.0 and
            // 1.0 are not prefixes), so the level is 23.
            if (emuiVersion.startsWith(value) && value.length() > matchedLength) {
                level = entry.getKey();
                matchedLength = value.length();
            }
        }

        return level;
    }

    private int readApiLevelProp() {
        // The first property is preferred; the second is read only when the first is absent or 0.
        int ret = SystemProperties.getInt("ro.build.hw_emui_api_level", 0);
        if (ret == 0) {
            ret = SystemProperties.getInt("ro.build.magic_api_level", 0);
        }
        return ret;
    }

    /**
     * Only a value with exactly one underscore yields a suffix. For example, abc_9.1.0 gives
     * 9.1.0, while a value with no underscore or with two underscores gives an empty string.
     */
    private String extractVersionSuffix(String version) {
        if (!TextUtils.isEmpty(version)) {
            String[] parts = version.split("_");
            if (parts.length == 2) {
                return parts[1];
            }
        }
        return "";
    }

    public static synchronized EmuiVersion getInstance() {
        if (instance == null) {
            instance = new EmuiVersion();
        }
        return instance;
    }

    private String lookupVersionName() {
        // Levels not in the table, including 0 when nothing was detected, give an empty name
        // rather than null.
        String name = VERSION_MAP.get(apiLevel);
        if (name == null) {
            return "";
        }
        return name;
    }

    public int getApiLevel() {
        return this.apiLevel;
    }

    public String getEmuiVersion() {
        // Re-reads the properties on every call and returns the raw suffix, not the name stored by
        // the constructor.
        String emuiVersion = SystemProperties.get("ro.build.version.emui", "");
        if (TextUtils.isEmpty(emuiVersion)) {
            emuiVersion = SystemProperties.get("ro.build.version.magic", "");
        }
        return extractVersionSuffix(emuiVersion);
    }

    public boolean isEmui11OrLater() {
        FastLogUtils.d("EMUISupportUtil", "isEMUI11" + apiLevel + "  25");
        // Level 25 is the table entry for 11.0, just as 14 and 17 below are the entries for 8.0
        // and 9.0.
        return apiLevel >= 25;
    }

    public boolean isEmui8OrLater() {
        return this.apiLevel >= 14;
    }

    public boolean isEmui9OrLater() {
        return this.apiLevel >= 17;
    }
}
