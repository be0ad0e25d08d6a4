/*
 * Keeps a running exposure record: a start time with a flag saying whether one is set, and a sum
 * of measured areas with the number of samples added.
 */
package com.huawei.hag.abilitykit.entities;

public class ExposeReportItem {
    /**
     * 记录开始时间
     */
    private long exposeStartTime = 0;

    /**
     * 记录是否有开始时间
     */
    private volatile boolean isHaveStartTime = false;

    /**
     * 当前总曝光面积
     */
    private int totalArea = 0;

    /**
     * 当前总记录次数
     */
    private int totalCount = 0;

    /**
     * 添加总面积
     *
     * @param totalArea 本次面积
     */
    public void addTotalArea(int totalArea) {
        // Each call adds one sample; after addTotalArea(30) and addTotalArea(50) from a reset,
        // totalArea is 80 and totalCount is 2.
        this.totalArea += totalArea;
        this.totalCount++;
    }

    /**
     * 获取开始时间
     *
     * @return 开始时间
     */
    public long getExposeStartTime() {
        return exposeStartTime;
    }

    /**
     * 获取总面积
     *
     * @return 总面积
     */
    public int getTotalArea() {
        return totalArea;
    }

    /**
     * 获取总次数
     *
     * @return 总次数
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * 是否有开始时间
     *
     * @return true:有开始时间，false:没有开始时间
     */
    public boolean isHaveStartTime() {
        return isHaveStartTime;
    }

    /**
     * 重置开始时间
     */
    public void resetExposeStartTime() {
        this.exposeStartTime = 0;
        this.isHaveStartTime = false;
    }

    /**
     * 重置总面积
     */
    public void resetTotalArea() {
        this.totalArea = 0;
        this.totalCount = 0;
    }

    /**
     * 记录开始时间
     *
     * @param exposeStartTime 开始时间
     */
    public void setExposeStartTime(long exposeStartTime) {
        // The time is written before the volatile flag, so a thread that reads the flag as true
        // also sees this time.
        this.exposeStartTime = exposeStartTime;
        // The flag is kept apart from the time, so a start time of 0 is still recorded as set.
        this.isHaveStartTime = true;
    }

    /**
     * 重新设置总有效面积
     *
     * @param totalArea 总有效面积
     */
    public void setTotalArea(int totalArea) {
        // Replaces the area sum but leaves totalCount unchanged.
        this.totalArea = totalArea;
    }
}
