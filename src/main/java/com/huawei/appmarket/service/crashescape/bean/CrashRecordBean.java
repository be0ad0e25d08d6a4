package com.huawei.appmarket.service.crashescape.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;

/**
 * How often one kind of crash happened, and since when; kept as JSON in the crash record store.
 * A crash that keeps coming first asks for an update, then for the app's data to be cleared: in
 * the background once it came too often, in the foreground once it outlived the repair delay.
 */
public class CrashRecordBean extends JsonBean {
    /**
     * Crashes up to this count are left alone.
     */
    private static final int MAX_CRASH_COUNT = 3;

    /**
     * Past this count the data is cleared without asking.
     */
    private static final int BACKGROUND_CLEAN_COUNT = 2 * MAX_CRASH_COUNT;

    private long firstCrashTime;

    private int crashCount;

    public long getFirstCrashTime() {
        return firstCrashTime;
    }

    public void setFirstCrashTime(long firstCrashTime) {
        this.firstCrashTime = firstCrashTime;
    }

    public int getCrashCount() {
        return crashCount;
    }

    public void setCrashCount(int crashCount) {
        this.crashCount = crashCount;
    }

    public boolean isOverMaxCount() {
        return crashCount > MAX_CRASH_COUNT;
    }

    public boolean isNeedBackgroundCleanData() {
        return crashCount > BACKGROUND_CLEAN_COUNT;
    }

    /**
     * @param delay how long, in milliseconds, the crash may go on after its first time before the
     *     user is asked to clear the data.
     */
    public boolean isNeedForegroundCleanData(long delay) {
        return isOverMaxCount() && System.currentTimeMillis() - firstCrashTime > delay;
    }
}
