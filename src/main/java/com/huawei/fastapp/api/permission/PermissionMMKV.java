package com.huawei.fastapp.api.permission;

import com.huawei.fastapp.core.QuickAppInfo;
import com.tencent.mmkv.MMKV;

/**
 * permission mmkv util
 *
 */
public class PermissionMMKV {

    /**
     * Three separate multi-process MMKV stores, one per request source. All of them use the key
     * format from buildKey.
     */
    private static final String dynamicTimeStore = "FastAppDynamicPermissionTime";

    private static final String shellTimeStore = "ShellPermissionTime";

    private static final String systemDynamicTimeStore = "FastAppSystemDynamicPermissionTime";

    /**
     * get permission record time
     *
     * @param permission key
     * @return record time
     */
    public static long getSystemDynamicTime(String permission) {
        // decodeLong returns 0 for a missing key, so 0 means no time was recorded.
        return MMKV.mmkvWithID(
                systemDynamicTimeStore, MMKV.MULTI_PROCESS_MODE).decodeLong(buildKey(permission));
    }

    /**
     * The key is the current quick app's package name followed directly by the permission, with no
     * separator. For example, "com.a" and "CAMERA" give "com.aCAMERA".
     */
    private static String buildKey(String permission) {
        return QuickAppInfo.getInstance().getPackageName() + permission;
    }

    /**
     * get permission record time
     *
     * @param permission key
     * @return record time
     */
    public static long getDynamicTime(String permission) {
        return MMKV.mmkvWithID(dynamicTimeStore, MMKV.MULTI_PROCESS_MODE).decodeLong(buildKey(permission));
    }

    /**
     * record first request fast app dynamic permission time
     *
     * @param permission key
     */
    public static void recordDynamicTime(String permission) {
        // Each call overwrites the stored time with the current wall-clock milliseconds. Keeping
        // only the first time is up to the caller.
        MMKV.mmkvWithID(dynamicTimeStore, MMKV.MULTI_PROCESS_MODE).encode(buildKey(permission), System.currentTimeMillis());
    }

    /**
     * record first request permission by shell time
     *
     * @param permission key
     */
    public static void recordShellTime(String permission) {
        MMKV.mmkvWithID(shellTimeStore, MMKV.MULTI_PROCESS_MODE).encode(buildKey(permission), System.currentTimeMillis());
    }

    /**
     * get permission record time
     *
     * @param permission key
     * @return record time
     */
    public static long getShellTime(String permission) {
        return MMKV.mmkvWithID(shellTimeStore, MMKV.MULTI_PROCESS_MODE).decodeLong(buildKey(permission));
    }

    /**
     * record first request system dynamic permission time
     *
     * @param permission key
     */
    public static void recordSystemDynamicTime(String permission) {
        MMKV.mmkvWithID(
                systemDynamicTimeStore, MMKV.MULTI_PROCESS_MODE).encode(buildKey(permission), System.currentTimeMillis());
    }
}
