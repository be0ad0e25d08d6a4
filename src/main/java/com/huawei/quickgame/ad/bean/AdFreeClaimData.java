/*
 * Holds four int counters set by callers; unset fields read 0, so a fresh instance cannot be told
 * apart from one explicitly set to zero.
 */
package com.huawei.quickgame.ad.bean;

/**
 * ad free claim data
 */

public class AdFreeClaimData {
    private int claimStatus;
    /**
     * An int rather than a boolean, and nothing here restricts it to 0 or 1.
     */
    private int claimable;
    private int remainTimes;
    private int totalTimes;

    public int getClaimStatus() {
        return claimStatus;
    }

    public int getClaimable() {
        return claimable;
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setClaimStatus(int claimStatus) {
        this.claimStatus = claimStatus;
    }

    public void setClaimable(int claimable) {
        this.claimable = claimable;
    }

    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }
}
