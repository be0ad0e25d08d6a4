package com.huawei.appmarket.service.crashescape;

import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;

/**
 * Crash更新标志存储.
 */
public final class CrashUpdateFlagStore extends SharedPreferencesWrapper2 {

    /**
     * Created lazily under the class lock; the private constructor makes getInstance the only
     * source, so instance is this object in the methods below.
     */
    private static CrashUpdateFlagStore instance;

    private CrashUpdateFlagStore() {
        super("crash_update_flag");
    }

    /**
     * 单例获取.
     *
     * @return CrashUpdateFlagStore
     */
    public static synchronized CrashUpdateFlagStore getInstance() {
        if (instance == null) {
            instance = new CrashUpdateFlagStore();
        }
        return instance;
    }

    /**
     * 获取Crash Key.
     *
     * @param isFront isFront
     * @return String CrashKey
     */
    public String getCrashKey(boolean isFront) {
        // Foreground and background crashes use separate keys; an unset key yields the empty
        // string.
        return isFront ? instance.getString("foreground_crash_key", "") : instance.getString("crash_key", "");
    }

    /**
     * 获取Crash Name.
     *
     * @param isFront isFront
     * @return String CrashName
     */
    public String getCrashName(boolean isFront) {
        return isFront ? instance.getString("foreground_crash_name", "") : instance.getString("crash_name", "");
    }

    /**
     * 保存后台Crash.
     *
     * @param key Key
     * @param crashName Crash Name
     */
    public void saveBackgroundCrash(String key, String crashName) {
        // Sets the background pending flag that isUpdatePending reads when isFront is false;
        // foreground values are untouched.
        instance.putString("crash_key", key);
        instance.putString("crash_name", crashName);
        instance.putBoolean("background_update_flag", true);
    }

    /**
     * 保存前台Crash.
     *
     * @param key Key
     * @param crashName Crash Name
     */
    public void saveForegroundCrash(String key, String crashName) {
        // Foreground counterpart; only the foreground keys and flag change.
        instance.putString("foreground_crash_key", key);
        instance.putString("foreground_crash_name", crashName);
        instance.putBoolean("foreground_crash_update_flag", true);
    }
}
