/*
 * Holds two long settings; the no-argument constructor leaves both at 0, while the two-argument
 * one sets both at once, delay first and interval second.
 */
package com.huawei.quickgame.ad.bean;

public class AdTypeConfig {
    private long delayShowTime;
    private long intervalShowTime;

    public AdTypeConfig() {
    }

    public long getDelayShowTime() {
        return delayShowTime;
    }

    public long getIntervalShowTime() {
        return intervalShowTime;
    }

    public void setDelayShowTime(long delayShowTime) {
        this.delayShowTime = delayShowTime;
    }

    public void setIntervalShowTime(long intervalShowTime) {
        this.intervalShowTime = intervalShowTime;
    }

    /**
     * Both parameters are longs, so swapping the arguments still compiles without any warning.
     */
    public AdTypeConfig(long delayShowTime, long intervalShowTime) {
        this.delayShowTime = delayShowTime;
        this.intervalShowTime = intervalShowTime;
    }
}
