/*
 * Works out the device's EMUI API level once and offers threshold checks on it. The constructor of
 * the lazily made singleton reads the level from system properties and, only when that gives 0,
 * derives it by prefix-matching the version string's suffix against a static level-to-name table.
 * The same table maps the final level back to a name. Since nothing is reread, all calls see the
 * values fixed by the first getInstance.
 */
package com.tortetia.litegames;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashMap;
import java.util.Map;

public final class EmuiVersionUtil {

    private int apiLevel = 0;
    private String emuiVersion = "";
    /**
     * Level-to-name table; keys 0, 22, 24 and anything above 25 are absent.
     */
    private static final Map<Integer, String> apiLevelToVersion = new HashMap<>();
    private static EmuiVersionUtil instance;

    /**
     * Synchronized so concurrent first callers share one instance and one round of property reads.
     */
    public static synchronized EmuiVersionUtil getInstance() {
        if (instance == null) {
            instance = new EmuiVersionUtil();
        }
        return instance;
    }

    static {
        apiLevelToVersion.put(1, "1.0");
        apiLevelToVersion.put(2, "1.5");
        apiLevelToVersion.put(3, "1.6");
        apiLevelToVersion.put(4, "2.0");
        apiLevelToVersion.put(5, "2.0");
        apiLevelToVersion.put(6, "2.3");
        apiLevelToVersion.put(7, "3.0");
        apiLevelToVersion.put(8, "3.0.5");
        apiLevelToVersion.put(8, "3.1");
        apiLevelToVersion.put(9, "4.0");
        apiLevelToVersion.put(10, "4.1");
        apiLevelToVersion.put(11, "5.0");
        apiLevelToVersion.put(12, "5.1");
        apiLevelToVersion.put(13, "5.1");
        apiLevelToVersion.put(14, "8.0");
        apiLevelToVersion.put(15, "8.1");
        apiLevelToVersion.put(16, "8.2");
        apiLevelToVersion.put(17, "9.0");
        apiLevelToVersion.put(18, "9.0.1");
        apiLevelToVersion.put(19, "9.1.0");
        apiLevelToVersion.put(20, "9.1.1");
        apiLevelToVersion.put(21, "10.0");
        apiLevelToVersion.put(23, "10.1");
        apiLevelToVersion.put(25, "11.0");
    }

    private EmuiVersionUtil() {
        // 0 means neither level property was set; the fallback below may also return 0.
        int apiLevel = readApiLevelProperty();
        if (apiLevel == 0) {
            apiLevel = detectApiLevelFromVersion();
        }
        this.apiLevel = apiLevel;
        // Must come after the field assignment, since the lookup reads this.apiLevel.
        emuiVersion = lookupEmuiVersionName();
    }

    public int getApiLevel() {
        return apiLevel;
    }

    /**
     * Tries the primary version property, then the secondary, keeping only the text after a single
     * underscore: "abc_10.0.0" gives "10.0.0", while no underscore or several give "".
     */
    public String readRawEmuiVersion() {
        String version = SystemProperties.get("ro.build.version.emui", "");
        if (TextUtils.isEmpty(version)) {
            version = SystemProperties.get("ro.build.version.magic", "");
        }
        return extractVersionSuffix(version);
    }

    /**
     * Returns 0 when no table value is a prefix. The longest matching value decides, so "9.0.1"
     * gives its own key and not that of "9.0".
     */
    private int detectApiLevelFromVersion() {
        String version = readRawEmuiVersion();
        int i = 0;
        int matchedLength = 0;
        if (!TextUtils.isEmpty(version)) {
            for (Map.Entry<Integer, String> entry : apiLevelToVersion.entrySet()) {
                String value = entry.getValue();
                // An equally long match does not replace the current best; e.g. "10.0.2" matches
                // only "10.0", giving 21.
                if (version.startsWith(value) && value.length() > matchedLength) {
                    i = entry.getKey();
                    matchedLength = value.length();
                }
            }
        }
        return i;
    }


    private int readApiLevelProperty() {
        int apiLevel = SystemProperties.getInt("ro.build.hw_emui_api_level", 0);
        if (apiLevel == 0) {
            apiLevel = SystemProperties.getInt("ro.build.magic_api_level", 0);
        }
        return apiLevel;
    }


    private String extractVersionSuffix(String version) {
        if (!TextUtils.isEmpty(version)) {
            String[] parts = version.split("_");
            if (parts.length == 2) {
                return parts[1];
            }
        }
        return "";
    }

    private String lookupEmuiVersionName() {
        // A level missing from the table, such as 0 or 22, gives an empty name.
        String version = apiLevelToVersion.get(apiLevel);
        return version == null ? "" : version;
    }

    /**
     * 25 is the table key for "11.0"; the checks below use 17 for "9.0" and 14 for "8.0".
     */
    public boolean isEmui11OrLater() {
        FastLogUtils.d("EMUISupportUtil", "isEMUI11" + apiLevel + "  " + 25);
        return apiLevel >= 25;
    }
    public boolean isEmui9OrLater() {
        return apiLevel >= 17;
    }

    public boolean isEmui8OrLater() {
        return apiLevel >= 14;
    }
}
