/*
 * Holds the configuration for the auto shortcut feature: three comma-separated package whitelists,
 * timing values and a nested Limit of caps. Getters with defaults replace unset or out-of-range
 * values with constants. The millisecond variants multiply those corrected values, so callers
 * always read sanitized numbers. All three whitelist checks share one helper, which logs why a
 * name is rejected.
 */
package com.huawei.quickgame.gameautoshortcut.beans;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * 快捷方式按钮配置
 */
public class GameAutoShortcutConfig {
    private static final String TAG = "GameAutoShortcutConfig";

    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static final long ONE_WEEK_MILLIS = 7 * ONE_DAY_MILLIS;
    /**
     * Entries are split on a comma and each is trimmed before comparison.
     */
    private static final String WHITESPACE_SEPARATOR = ",";
    /**
     * Defaults are a countdown of 3 seconds, an add interval of 30 days and a float delay of 60
     * seconds, matching the unit conversions in their millisecond getters.
     */
    private static final long DEFAULT_COUNTDOWN_TIME = 3;
    private static final long DEFAULT_ADD_INTERVAL = 30;
    private static final long DEFAULT_FLOAT_DELAY = 60;


    private String callerWhitelist;

    private String gameWhitelist;

    private String hostWhitelist;

    private Long addInterval;

    private Long floatDelay;

    private Long countdownTime;

    private Limit limit;

    // checks packageName against a comma-separated whitelist
    private boolean validatePackageName(String packageName, String whiteListStr, String type) {

        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.eF(TAG, type + " packageName is empty");
            return false;
        }

        if (TextUtils.isEmpty(whiteListStr)) {
            FastLogUtils.eF(TAG, type + " whitelist is empty");
            return false;
        }

        try {
            // For example, " com.a , com.b" splits to " com.a " and " com.b ", which trim to exact
            // names. packageName itself is not trimmed and the match is case-sensitive, so "com.B"
            // fails.
            String[] whiteList = whiteListStr.split(WHITESPACE_SEPARATOR);
            for (String allowedName : whiteList) {
                allowedName = allowedName.trim();
                if (allowedName.equals(packageName)) {
                    return true;
                }
            }

        } catch (Exception e) {
            // After an exception the method falls through to the not-in-whitelist log and returns
            // false.
            FastLogUtils.eF(TAG, "Error validating " + type + " whitelist: " + e.getMessage());
        }

        FastLogUtils.iF(TAG, type + " packageName " + packageName + " not in whitelist");
        return false;
    }

    public boolean isInCallerWhitelist(String callerPackageName) {

        // Each whitelist check passes a type label that is used only in log messages.
        return validatePackageName(callerPackageName, this.callerWhitelist, "caller");
    }

    public boolean isInGameWhitelist(String gamePackageName) {

        return validatePackageName(gamePackageName, this.gameWhitelist, "game");
    }

    public boolean isInHostWhitelist(String hostPackageName) {

        return validatePackageName(hostPackageName, this.hostWhitelist, "host");
    }

    /**
     * True when less than 24 hours have passed. A future time gives a negative difference and also
     * counts. timeMills is unboxed, so it must not be null.
     */
    public boolean isInLastDay(Long timeMills) {
        if (System.currentTimeMillis() - timeMills < ONE_DAY_MILLIS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule with a 7-day window.
     */
    public boolean isInLastWeek(Long timeMills) {
        if (System.currentTimeMillis() - timeMills < ONE_WEEK_MILLIS) {
            return true;
        } else {
            return false;
        }
    }

    public Long getAddInterval() {
        // The value is in days. Values below 1 fall back to 30. An unset field also falls back
        // to the default, and the same holds for the other getters that have a default.
        if (this.addInterval != null && this.addInterval >= 1) {
            return this.addInterval;
        } else {
            return DEFAULT_ADD_INTERVAL;
        }
    }

    // days to millis
    public Long getAddIntervalMillis() {
        // With the default of 30 days this is 30 * 86,400,000 = 2,592,000,000 ms.
        return getAddInterval() * ONE_DAY_MILLIS;
    }

    public String getCallerWhitelist() {
        return callerWhitelist;
    }

    public Long getCountdownTime() {
        // The accepted range is 1 to 10 inclusive; 0 and 11 both give 3, so getCountdownTimeMillis
        // returns 3000.
        if (this.countdownTime != null && this.countdownTime >= 1 && this.countdownTime <= 10) {
            return this.countdownTime;
        } else {
            return DEFAULT_COUNTDOWN_TIME;
        }
    }

    // transform to millis
    public Long getCountdownTimeMillis() {
        return getCountdownTime() * 1000;
    }

    public Long getFloatDelay() {
        // Only a lower bound of 10 applies; 5 becomes 60, while 600 is kept as is.
        if (this.floatDelay != null && this.floatDelay >= 10) {
            return this.floatDelay;
        } else {
            return DEFAULT_FLOAT_DELAY;
        }
    }

    // transform to millis
    public Long getFloatDelayMillis() {
        return getFloatDelay() * 1000;
    }

    // whole minutes of the delay
    public long getFloatDelayMin() {
        // For a delay of 125 this gives 2, and getFloatDelaySec gives 5.
        return getFloatDelay() / 60;
    }

    // remaining seconds of the delay
    public long getFloatDelaySec() {
        return getFloatDelay() % 60;
    }

    public String getGameWhitelist() {
        return gameWhitelist;
    }

    public String getHostWhitelist() {
        return hostWhitelist;
    }

    /**
     * Unlike the numeric getters there is no fallback here, so this returns null when no limit was
     * set.
     */
    public Limit getLimit() {
        return limit;
    }

    public void setAddInterval(Long addInterval) {
        this.addInterval = addInterval;
    }

    public void setCallerWhitelist(String callerWhitelist) {
        this.callerWhitelist = callerWhitelist;
    }

    public void setCountdownTime(Long countdownTime) {
        this.countdownTime = countdownTime;
    }

    public void setFloatDelay(Long floatDelay) {
        this.floatDelay = floatDelay;
    }

    public void setGameWhitelist(String gameWhitelist) {
        this.gameWhitelist = gameWhitelist;
    }

    public void setHostWhitelist(String hostWhitelist) {
        this.hostWhitelist = hostWhitelist;
    }

    public void setLimit(Limit limit) {
        this.limit = limit;
    }

    /**
     * Holds the day, week and overall caps. Each getter floors at 1, so zero, negative or unset
     * configured values are read as 1.
     */
    static public class Limit {

        private Long day;

        private Long week;

        private Long whole;

        public Long getDay() {
            if (this.day != null && this.day >= 1) {
                return this.day;
            } else {
                return 1L;
            }
        }

        public Long getWeek() {
            if (this.week != null && this.week >= 1) {
                return this.week;
            } else {
                return 1L;
            }
        }

        public Long getWhole() {
            if (this.whole != null && this.whole >= 1) {
                return this.whole;
            } else {
                return 1L;
            }
        }

        public void setDay(Long day) {
            this.day = day;
        }

        public void setWeek(Long week) {
            this.week = week;
        }

        public void setWhole(Long whole) {
            this.whole = whole;
        }
    }
}
