/*
 * Holds the settings of one browse event as four ints with getters and setters. Every field starts
 * at zero and no setter checks its range, so zero or negative values reach whoever reads them
 * unchanged.
 */
package com.huawei.quickgame.quickmodule.api.module.awardpolicy.bean;

/**
 * 资源浏览事件
 *
 */
public class Browse {

    private int duration;

    /**
     * 单位间隔天数
     */
    private int intervalDays;

    private int limit;

    private int priority;

    public int getDuration() {
        return duration;
    }

    public int getIntervalDays() {
        return intervalDays;
    }

    public int getLimit() {
        return limit;
    }

    public int getPriority() {
        return priority;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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
