/*
 * Holds interval days, limit and priority for a recover event as plain ints. Each starts at zero,
 * and the setters store any value, including negatives, without checks.
 */
package com.huawei.quickgame.quickmodule.api.module.awardpolicy.bean;

public class Recover {

    private int intervalDays;

    private int limit;

    private int priority;

    public int getIntervalDays() {
        return intervalDays;
    }

    public int getLimit() {
        return limit;
    }

    public int getPriority() {
        return priority;
    }

    public void setIntervalDays(int intervalDays) {
        this.intervalDays = intervalDays;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
