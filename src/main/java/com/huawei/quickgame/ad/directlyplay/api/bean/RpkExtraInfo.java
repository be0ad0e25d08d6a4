/*
 * Holds three descriptive strings and a count for one app record, stored and returned as given.
 */
package com.huawei.quickgame.ad.directlyplay.api.bean;

/**
 * RpkExtraInfo
 */

public class RpkExtraInfo {
    private String bestsellerRankDesc;
    private String popularRankDesc;
    /**
     * A boxed Long, so it is null when unset; unboxing a null into a long throws
     * NullPointerException, so callers should check it first.
     */
    private Long sevenDaysOpenCount;
    private String sevenDaysOpenCountDesc;

    public String getBestsellerRankDesc() {
        return bestsellerRankDesc;
    }

    public String getPopularRankDesc() {
        return popularRankDesc;
    }

    public Long getSevenDaysOpenCount() {
        return sevenDaysOpenCount;
    }

    /**
     * A separate string from the numeric count, and nothing here keeps the two in step.
     */
    public String getSevenDaysOpenCountDesc() {
        return sevenDaysOpenCountDesc;
    }

    public void setBestsellerRankDesc(String bestsellerRankDesc) {
        this.bestsellerRankDesc = bestsellerRankDesc;
    }

    public void setPopularRankDesc(String popularRankDesc) {
        this.popularRankDesc = popularRankDesc;
    }

    public void setSevenDaysOpenCount(Long sevenDaysOpenCount) {
        this.sevenDaysOpenCount = sevenDaysOpenCount;
    }

    public void setSevenDaysOpenCountDesc(String sevenDaysOpenCountDesc) {
        this.sevenDaysOpenCountDesc = sevenDaysOpenCountDesc;
    }
}
