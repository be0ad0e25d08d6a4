package com.tortetia.litegames;

import java.util.HashMap;

/**
 * Maps Huawei system property names (such as "hw.wifipro.dns_fail_count") to their Honor
 * counterparts. No property read by the app is known to be renamed, so the table is empty and
 * every lookup gives null, which makes the caller keep the name it asked for.
 */
public class NameMapper {
    private static final HashMap<String, String> CONFIG_MAP = new HashMap<>();

    public static String mapName(String configName) {
        // Returns null for any name not listed; keys match exactly.
        return CONFIG_MAP.get(configName);
    }
}
