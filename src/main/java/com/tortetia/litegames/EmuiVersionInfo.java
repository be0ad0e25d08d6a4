/*
 * Lazily created singleton that reads the EMUI API level and version string from system properties
 * once, on first use, and then caches both.
 */
package com.tortetia.litegames;

import android.text.TextUtils;
import com.huawei.appgallery.base.os.HwSystemProperties;

public class EmuiVersionInfo {
    private static EmuiVersionInfo instance;
    private int emuiApiLevel = 0;
    private String emuiVersion = "";

    private EmuiVersionInfo() {
        int i = 0;
        // i, zero, is passed as the default level.
        emuiApiLevel = HwSystemProperties.getInt("ro.build.hw_emui_api_level", i);
        emuiVersion = parseEmuiVersion(readEmuiVersionProperty());
    }

    /**
     * Keeps the part after the underscore only when there is exactly one underscore: "A_B" gives
     * "B", while "A_B_C", a string with no underscore or an empty value gives "".
     */
    private String parseEmuiVersion(String emuiVersionProperty) {
        if (!TextUtils.isEmpty(emuiVersionProperty)) {
            String[] split = emuiVersionProperty.split("_");
            if (split.length == 2) {
                return split[1];
            }
        }

        return "";
    }

    private String readEmuiVersionProperty() {
        return HwSystemProperties.get("ro.build.version.emui", "");
    }

    public static synchronized EmuiVersionInfo getInstance() {
        if (instance == null) {
            instance = new EmuiVersionInfo();
        }

        return instance;
    }

    public int getApiLevel() {
        return emuiApiLevel;
    }

    public String getEmuiVersion() {
        return emuiVersion;
    }
}
