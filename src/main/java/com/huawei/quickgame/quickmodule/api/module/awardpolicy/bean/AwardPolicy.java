/*
 * Holds two ints, ads and limit, plus a nested AwardEvents in a mutable holder. The ints start at
 * zero and awardEvents starts null until set, and no setter validates what it stores.
 */
package com.huawei.quickgame.quickmodule.api.module.awardpolicy.bean;

public class AwardPolicy {
    private int ads;

    private AwardEvents awardEvents;

    private int limit;

    public int getAds() {
        return ads;
    }

    public AwardEvents getAwardEvents() {
        return awardEvents;
    }

    public int getLimit() {
        return limit;
    }

    public void setAds(int ads) {
        this.ads = ads;
    }

    public void setAwardEvents(AwardEvents awardEvents) {
        this.awardEvents = awardEvents;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
