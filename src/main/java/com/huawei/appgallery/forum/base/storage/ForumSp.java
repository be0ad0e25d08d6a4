/*
 * Stores two forum settings in the shared-preferences file named by SP_NAME, all through one
 * lazily created instance. The settings are a first-time-open-buoy-section flag, which reads true
 * until it is set, and a long real-name pop time, which reads 0 until it is stored.
 */
package com.huawei.appgallery.forum.base.storage;

import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;

public final class ForumSp extends SharedPreferencesWrapper2 {
    private static final String SP_NAME = "ForumSpV1";

    private static ForumSp forumSp;

    private static final String FIRST_TIME_OPEN_BUOY_SECTION = "first_time_open_buoy_section";
    private static final String REAL_NAME_POP_TIME = "real_name_pop_time";

    private ForumSp() {
        super(SP_NAME);
    }

    /**
     * Synchronized so that concurrent first calls cannot each create and publish a separate
     * instance.
     */
    public synchronized static ForumSp getInstance() {
        if (forumSp == null) {
            forumSp = new ForumSp();
        }
        return forumSp;
    }

    public boolean getIsFirstOpenBuoySection() {
        return getBoolean(FIRST_TIME_OPEN_BUOY_SECTION, true);
    }

    public Long getRealNamePopTime() {
        return getLong(REAL_NAME_POP_TIME, 0L);
    }

    public void setIsFirstOpenBuoySection(boolean bool) {
        putBoolean(FIRST_TIME_OPEN_BUOY_SECTION, bool);
    }

    public void setRealNamePopTime(Long time) {
        putLong(REAL_NAME_POP_TIME, time);
    }

}
