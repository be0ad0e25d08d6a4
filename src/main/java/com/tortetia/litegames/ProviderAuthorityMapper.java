package com.tortetia.litegames;

import java.util.HashMap;

/**
 * Maps the Huawei names that RomInfoProvider.getAction passes (intent actions, such as
 * "com.huawei.android.action...") to their Honor counterparts, like the other Honor tables beside
 * it. No action used by the app is known to be renamed, so the table is empty and every lookup gives
 * null, which makes the caller keep the name it asked for.
 */
public class ProviderAuthorityMapper {
    private static final HashMap<String, String> AUTHORITY_MAP = new HashMap<>();

    public static String mapProviderAuthority(String name) {
        // Returns null for any name not listed; keys match exactly.
        return AUTHORITY_MAP.get(name);
    }
}
