/*
 * Holds cache statistics as counters: total queries, cache hits, first valid fetches, timeout hits
 * and first fetches that fell back to a default. Each counter starts at 0 and has only a plain
 * getter and setter, so a caller counts by reading a value and writing it back. No check ties the
 * counts to each other or to the total.
 */
package com.huawei.fastapp.ruleengine.bean;

public class StorageHitBean {
    /**
     * 总拉取次数
     */
    private long totalQueryCount = 0;
    /**
     * 缓存命中次数
     */
    private long hitTimeInCount = 0;
    /**
     * 首次有效拉起次数
     */
    private long hitFetchCount = 0;
    /**
     * 超时命中次数
     */
    private long hitTimeoutCount = 0;

    /**
     * 首次无效拉起(defaultIn算)
     */
    private long hitDefaultCount = 0;

    public long getHitTimeoutCount() {
        return hitTimeoutCount;
    }

    public long getHitFetchCount() {
        return hitFetchCount;
    }

    public long getHitDefaultCount() {
        return hitDefaultCount;
    }

    public long getTotalQueryCount() {
        return totalQueryCount;
    }

    public void setHitDefaultCount(long hitDefaultCount) {
        this.hitDefaultCount = hitDefaultCount;
    }

    public long getHitTimeInCount() {
        return hitTimeInCount;
    }

    public void setHitFetchCount(long hitFetchCount) {
        this.hitFetchCount = hitFetchCount;
    }

    public void setHitTimeInCount(long hitTimeInCount) {
        this.hitTimeInCount = hitTimeInCount;
    }

    public void setHitTimeoutCount(long hitTimeoutCount) {
        this.hitTimeoutCount = hitTimeoutCount;
    }

    public void setTotalQueryCount(long totalQueryCount) {
        this.totalQueryCount = totalQueryCount;
    }
}
