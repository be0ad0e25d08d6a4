package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class HarmonyBoolRes {
    public static final int harmony_installfree_enabled_key = R.bool.harmony_installfree_enabled_key;
}
