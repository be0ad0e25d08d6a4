/*
 * A lazily created singleton over the "ForumSpV1" preferences file. It holds one long under
 * "real_name_pop_time", which reads as 0 when it has never been stored.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;

/**
 * SharedPreferences的封装
 */
public final class ForumSpStore extends SharedPreferencesWrapper2 {
    private static final String PREFERENCE_NAME = "ForumSpV1";
    private static final String REAL_NAME_POP_TIME = "real_name_pop_time";
    private static ForumSpStore sharedPreferences;

    private ForumSpStore() {
        super(PREFERENCE_NAME);
    }

    /**
     * Synchronized, so concurrent first calls still create and share a single instance.
     */
    public static synchronized ForumSpStore getInstance() {
        if (sharedPreferences == null) {
            sharedPreferences = new ForumSpStore();
        }
        return sharedPreferences;
    }

    public Long getRealNamePopTime() {
        return getLong(REAL_NAME_POP_TIME, 0L);
    }

    public void setRealNamePopTime(Long time) {
        putLong(REAL_NAME_POP_TIME, time);
    }
}
