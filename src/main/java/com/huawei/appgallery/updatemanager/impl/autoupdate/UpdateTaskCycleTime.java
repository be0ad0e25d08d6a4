/*
 * Holds the timing settings for the repeating update task as a lazily created singleton. The
 * constructor replaces defaults with positive values stored in SettingDB. The setters for cycle
 * time, notify size, notify interval and the check multiplier write to SettingDB, while the
 * trigger time, base cycle and long-time-not-update interval change only in memory. getCycleTime
 * and getTriggertime add random jitter, so repeated calls return different values.
 */
package com.huawei.appgallery.updatemanager.impl.autoupdate;

import com.huawei.appmarket.support.storage.SettingDB;

import java.security.SecureRandom;
import java.util.Calendar;

public class UpdateTaskCycleTime {
    private static final int UNFREEZE_TIME_DELAY_START_TIME_HOUR = 5;
    private static final int UNFREEZE_TIME_DELAY_START_TIME_MINUTE = 45;
    private static final int UNFREEZE_TIME_DELAY_END_TIME_HOUR = 7;
    private static final int UNFREEZE_TIME_DELAY_END_TIME_MINUTE = 15;
    /**
     * 17 minutes, or 1,020,000 ms, is the full width of the random spread around the cycle time.
     */
    private static final int MAX_DISCREPANCY_OF_DELAY_TIME = 17 * 60 * 1000;
    private static final int MAX_DISCREPANCY_OF_UNFREEZE_TRIGGLE_TIME = 7 * 60 * 1000;
    private static UpdateTaskCycleTime sInstance;
    private long cycleTime    = -1;
    /**
     * Works out to 30,000 ms.
     */
    private long APPMARKET_TRIGGERTIME = 1800 * 1000 / 60;
    private long APPMARKET_CYCLE_TIME  = 115 * 60 * 1000;
    private boolean CONTROL_CYCLE_ONLINE = true;
    private int maxUpdateNotifySize    = 5;
    /**
     * Works out to 7,200,000 ms, two hours.
     */
    private long minUpdateNotifyIntervalTime = 4 * 3600 * 1000 * 2 / 4;
    /**
     * Works out to 21,594,000 ms, six hours less six seconds.
     */
    private long updateCheckIntervalTime = 6 * 3600 * 1000 - 6000;
    private int notUpdateCheckInterval = 72;

    private UpdateTaskCycleTime() {
        long cycle = SettingDB.getInstance().getLong("repeating_task_cycle_time", -1);
        if (cycle > 0) {
            cycleTime = cycle;
        }
        int notifySize = SettingDB.getInstance().getInt("max_update_notify_size", -1);
        if (notifySize > 0) {
            maxUpdateNotifySize = notifySize;
        }
        long notifyTime = SettingDB.getInstance().getLong("min_update_notify_interval_time", -1);
        if (notifyTime > 0) {
            minUpdateNotifyIntervalTime = notifyTime;
        }
        // The stored value is a multiplier, not an interval, and it is applied through
        // getCycleTime, so cycleTime must already be loaded above. The result carries that call's
        // random jitter.
        int multTimes = SettingDB.getInstance().getInt("update_check_mult_times", -1);
        if (multTimes > 0) {
            updateCheckIntervalTime = getCycleTime() * multTimes - 6000L;
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances and read SettingDB
     * twice.
     */
    public synchronized static UpdateTaskCycleTime getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateTaskCycleTime();
        }
        return sInstance;
    }

    private int getRandomDelay() {
        SecureRandom random = new SecureRandom();
        return random.nextInt(MAX_DISCREPANCY_OF_DELAY_TIME);
    }
    
    private int getTriggerDelayTime() {
        SecureRandom random = new SecureRandom();
        return random.nextInt(MAX_DISCREPANCY_OF_UNFREEZE_TRIGGLE_TIME);
    }

    public long getCycleTime() {
        long curTime = 0;
        // A stored cycle is used only while online control is on; otherwise the base cycle
        // applies. With the default 6,900,000 ms the result falls between 6,390,000 and 7,409,999
        // ms, since half the spread is subtracted and 0 to 1,019,999 is added.
        if (!isControlCycleOnline() || cycleTime <= 0) {
            curTime = APPMARKET_CYCLE_TIME;
        }else {
            curTime = cycleTime;
        }
        // spread the cycle randomly around its nominal value
        return (curTime - MAX_DISCREPANCY_OF_DELAY_TIME / 2 + getRandomDelay());
    }

    public int getLongTimeNotUpdateCheckInterval() {
        return notUpdateCheckInterval;
    }

    public int getMaxUpdateNotifySize() {
        return maxUpdateNotifySize;
    }

    public long getMinUpdateNotifyIntervalTime() {
        return minUpdateNotifyIntervalTime;
    }

    /**
     * Inside the morning window the base trigger of 30,000 ms gains a random 0 to 419,999 ms, so
     * results range from 30,000 to 449,999 ms.
     */
    public long getTriggertime() {
        if(isAutoUnfreezeTime()) {
         return APPMARKET_TRIGGERTIME + getTriggerDelayTime();   
        }
        return APPMARKET_TRIGGERTIME;
    }

    public long getUpdateCheckIntervalTime() {
        return updateCheckIntervalTime;
    }
    
    /**
     * True only strictly between 05:45:00 and 07:15:00 of the current day in the device's default
     * time zone.
     */
    public boolean isAutoUnfreezeTime() {
        Calendar currentCal = Calendar.getInstance();
        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.set(Calendar.HOUR_OF_DAY, UNFREEZE_TIME_DELAY_START_TIME_HOUR);
        startTimeCal.set(Calendar.MINUTE, UNFREEZE_TIME_DELAY_START_TIME_MINUTE);
        startTimeCal.set(Calendar.SECOND, 0);
        Calendar endTimeCal = Calendar.getInstance();
        endTimeCal.set(Calendar.HOUR_OF_DAY, UNFREEZE_TIME_DELAY_END_TIME_HOUR);
        endTimeCal.set(Calendar.MINUTE, UNFREEZE_TIME_DELAY_END_TIME_MINUTE);
        endTimeCal.set(Calendar.SECOND, 0);
        return currentCal.after(startTimeCal) && currentCal.before(endTimeCal);
    }

    public boolean isControlCycleOnline() {
        return CONTROL_CYCLE_ONLINE;
    }

    public void setControlCycleOnline(boolean online) {
        CONTROL_CYCLE_ONLINE = online;
    }

    /**
     * Non-positive values are ignored, so both memory and storage keep the previous cycle.
     */
    public void setCycleTime(long time) {
        if (time > 0) {
            cycleTime = time;
            SettingDB.getInstance().putLong("repeating_task_cycle_time", time);
        }
    }

    /**
     * Not persisted and not checked, so the value lasts only for this process.
     */
    public void setIntervalTime(long time) {
        APPMARKET_CYCLE_TIME = time;
    }
    
    public void setLongTimeNotUpdateCheckInterval(int interval) {
        this.notUpdateCheckInterval = interval;
    }

    public void setMaxUpdateNotifySize(int size) {
        if (size > 0) {
            maxUpdateNotifySize = size;
            SettingDB.getInstance().putInt("max_update_notify_size", size);
        }
    }

    public void setMinUpdateNotifyIntervalTime(long time) {
        if (time > 0) {
            minUpdateNotifyIntervalTime = time;
            SettingDB.getInstance().putLong("min_update_notify_interval_time", time);
        }
    }

    public void setTriggerTime(long time) {
        APPMARKET_TRIGGERTIME = time;
    }

    /**
     * Stores the multiplier, so the constructor recomputes the interval with a fresh cycle on the
     * next load; a non-positive multiplier is applied here but skipped by the constructor's
     * positive check.
     */
    public void setUpdateCheckIntervalTime(int multTimes) {
        updateCheckIntervalTime = getCycleTime() * multTimes - 6000L;
        SettingDB.getInstance().putInt("update_check_mult_times", multTimes);
    }
}
