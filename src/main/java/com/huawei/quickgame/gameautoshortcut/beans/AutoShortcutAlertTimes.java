/*
 * Keeps the times a shortcut prompt was shown and a running total, stored as fastjson text under
 * DB_KEY. Each add appends the time, increments the total, then drops entries older than one week
 * from now. The list therefore holds recent showings, while the total counts every showing. The
 * day and week counts filter the list against the current clock on each call.
 */
package com.huawei.quickgame.gameautoshortcut.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 快捷方式弹窗显示次数记录
 */
public class AutoShortcutAlertTimes {

    private static final String TAG = "AutoShortcutAlertTimes";
    public static final String DB_KEY = "AutoShortcutAlertTimes";
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static final long ONE_WEEK_MILLIS = 7 * ONE_DAY_MILLIS;

    /**
     * Empty input or a parse exception yields a fresh instance with an empty list and a total of
     * 0.
     */
    public static AutoShortcutAlertTimes parseFromString(String json) {
        if (TextUtils.isEmpty(json)) {
            FastLogUtils.wF(TAG, "parseFromString, str is empty");
            return new AutoShortcutAlertTimes();
        }

        try {
            return JSON.parseObject(json, AutoShortcutAlertTimes.class);
        } catch (Exception e) {
            FastLogUtils.wF(TAG, "parseFromString, parseObject failed");
            return new AutoShortcutAlertTimes();
        }
    }

    /**
     * Returns null when serialization throws.
     */
    public static String parseToString(AutoShortcutAlertTimes config) {
        try {
            return JSON.toJSONString(config);
        } catch (Exception e) {
            FastLogUtils.wF(TAG, "parseToString, toJSONString failed");
            return null;
        }
    }

    private List<Long> alertTimes = new ArrayList<>();

    private Long totalCount = 0L;

    public void addShowAlertTimeMills(Long timeMills) {
        this.alertTimes.add(timeMills);
        this.totalCount++;

        // remove alertTimes before one week
        Iterator<Long> iterator = alertTimes.iterator();
        // The cutoff is taken when the add runs. An entry exactly at the cutoff is kept, since
        // only strictly older ones are removed.
        long oneWeekAgo = System.currentTimeMillis()  - ONE_WEEK_MILLIS;
        while (iterator.hasNext()) {
            Long time = iterator.next();
            if (Long.compare(time, oneWeekAgo) < 0) {
                iterator.remove();
            }
        }
    }

    public List<Long> getAlertTimes() {
        return this.alertTimes;
    }

    public Long getTotalCount() {
        return this.totalCount;
    }

    public Long lastWeekCount() {
        long oneWeekAgo = System.currentTimeMillis()  - ONE_WEEK_MILLIS;
        Long count = 0L;
        for(Long time : this.alertTimes) {
            // The list is pruned only on add, so it may still hold older entries; this filter
            // counts only times at or after the cutoff.
            if (Long.compare(oneWeekAgo, time) <= 0) {
                count++;
            }
        }
        return count;
    }

    public Long lastDayCount() {
        // Same inclusive rule with a 24-hour window; a time 23 hours ago counts, one 25 hours ago
        // does not.
        long oneDayAgo = System.currentTimeMillis()  - ONE_DAY_MILLIS;
        Long count = 0L;
        for(Long time : this.alertTimes) {
            if (Long.compare(oneDayAgo, time) <= 0) {
                count++;
            }
        }
        return count;
    }

    public void setAlertTimes(List<Long> alertTimes) {
        this.alertTimes = alertTimes;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }
}
