/*
 * Lazily created singleton holding update-check timing and notification limits. Built-in defaults
 * are replaced by positive values stored in SettingDB, and the cycle, notify-size and
 * notify-interval setters persist only positive values. getRandomizedCycle adds random jitter to a
 * base cycle, and the update-check interval is derived from that result.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.support.storage.SettingDB;

import java.security.SecureRandom;

public class UpdateConfig {
    private static UpdateConfig instance;
    private long repeatTaskCycleTime;
    private long retryInterval;
    private long baseCycleTime;
    private boolean enabled;
    private int maxNotifySize;
    private long minNotifyInterval;
    private long updateCheckInterval;
    private int retryLimit;

    private UpdateConfig() {
        this.repeatTaskCycleTime = -1L;
        this.retryInterval = 30000L;
        this.baseCycleTime = 6900000L;
        this.enabled = true;
        this.maxNotifySize = 5;
        this.minNotifyInterval = 7200000L;
        this.updateCheckInterval = 21594000L;
        this.retryLimit = 72;

        // Stored values of zero or less, including the -1 returned for a missing key, keep the
        // built-in defaults.
        long repeatTaskCycleTime = SettingDB.getInstance().getLong("repeating_task_cycle_time", -1L);
        if (repeatTaskCycleTime > 0)
            this.repeatTaskCycleTime = repeatTaskCycleTime;

        int maxNotifySize = SettingDB.getInstance().getInt("max_update_notify_size", -1);
        if (maxNotifySize > 0)
            this.maxNotifySize = maxNotifySize;

        long notifyInterval = SettingDB.getInstance().getLong("min_update_notify_interval_time", -1L);
        if (notifyInterval > 0)
            this.minNotifyInterval = notifyInterval;

        // Must follow the repeat-cycle load, because getRandomizedCycle reads repeatTaskCycleTime.
        // For example, multiplier 3 with a cycle of 6690000 gives 3 * 6690000 - 6000 = 20064000.
        int updateMult = SettingDB.getInstance().getInt("update_check_mult_times", -1);
        if (updateMult > 0)
            this.updateCheckInterval = updateMult * getRandomizedCycle() - 6000L;
    }

    public static synchronized UpdateConfig getInstance() {
        if (instance == null)
            instance = new UpdateConfig();
        return instance;
    }

    /**
     * Returns a value in [0, 1020000), since 17000 * 60 = 1020000.
     */
    private int nextJitter() {
        return (new SecureRandom()).nextInt((int)17000L * 60);
    }

    /**
     * Uses repeatTaskCycleTime when enabled and positive, otherwise baseCycleTime, then subtracts
     * 510000 and adds the jitter. The result therefore lies in [base - 510000, base + 510000); for
     * example, base 6900000 with jitter 300000 gives 6690000.
     */
    public final long getRandomizedCycle() {
        long baseInterval = (this.isEnabled() && this.repeatTaskCycleTime > 0) ? this.repeatTaskCycleTime : this.baseCycleTime;
        return baseInterval - ((long)8500 * 60) + (long)this.nextJitter();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setRepeatTaskCycleTime(long newTime) {
        if (newTime > 0L) {
            this.repeatTaskCycleTime = newTime;
            SettingDB.getInstance().putLong("repeating_task_cycle_time", newTime);
        }
    }

    /**
     * Accepts any value and does not persist it.
     */
    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public void setMaxNotifySize(int size) {
        if (size > 0) {
            this.maxNotifySize = size;
            SettingDB.getInstance().putInt("max_update_notify_size", size);
        }
    }

    public void setMinNotifyInterval(long interval) {
        if (interval > 0L) {
            this.minNotifyInterval = interval;
            SettingDB.getInstance().putLong("min_update_notify_interval_time", interval);
        }
    }

    /**
     * Stores any multiplier, including zero or negative ones; the constructor ignores a stored
     * value of zero or less on its next load.
     */
    public void setUpdateCheckMultiple(int times) {
        this.updateCheckInterval = (long)times * this.getRandomizedCycle() - 6000L;
        SettingDB.getInstance().putInt("update_check_mult_times", times);
    }
}
