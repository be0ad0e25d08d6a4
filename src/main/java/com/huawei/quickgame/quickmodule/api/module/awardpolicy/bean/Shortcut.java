/*
 * Holds interval days and priority ints for a shortcut event. Both default to zero, and the
 * setters store any value unchecked.
 */
package com.huawei.quickgame.quickmodule.api.module.awardpolicy.bean;

public class Shortcut {

    private int intervalDays;

    private int priority;

    public int getIntervalDays() {
        return intervalDays;
    }

    public int getPriority() {
        return priority;
    }

    public void setIntervalDays(int intervalDays) {
        this.intervalDays = intervalDays;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
