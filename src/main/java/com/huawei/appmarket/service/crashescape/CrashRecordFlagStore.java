/*
 * Lazily created single preference store named crash_record_flag, through which CrashRecordManager
 * reads and writes crash records and the saved client version.
 */
package com.huawei.appmarket.service.crashescape;

import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;

/**
 * Crash记录相关信息存储.
 */
public final class CrashRecordFlagStore extends SharedPreferencesWrapper2 {

    private static CrashRecordFlagStore instance;

    private CrashRecordFlagStore() {
        // This name with .xml appended is in CrashDataCleaner's keep list.
        super("crash_record_flag");
    }

    /**
     * 单例获取.
     *
     * @return CrashRecordFlagStore
     */
    public static synchronized CrashRecordFlagStore getInstance() {
        if (instance == null) {
            instance = new CrashRecordFlagStore();
        }
        return instance;
    }

}
