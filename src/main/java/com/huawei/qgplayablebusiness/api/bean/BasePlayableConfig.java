package com.huawei.qgplayablebusiness.api.bean;

/**
 * Display settings of a playable: page type (0 or 1), the ad tip (shown when 1), which buttons the
 * end page offers, the reward and maximum play time in seconds and the mute flag (non-zero mutes).
 * Parsed from the deep link's playableConfig JSON through these getters and setters; every field is 0
 * until set.
 */
public class BasePlayableConfig {
    private int pageType;

    private int showAdTip;

    private int endPageBtn;

    private int rewardTime;

    private int maxTime;

    private int mute;

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getShowAdTip() {
        return showAdTip;
    }

    public void setShowAdTip(int showAdTip) {
        this.showAdTip = showAdTip;
    }

    public int getEndPageBtn() {
        return endPageBtn;
    }

    public void setEndPageBtn(int endPageBtn) {
        this.endPageBtn = endPageBtn;
    }

    public int getRewardTime() {
        return rewardTime;
    }

    public void setRewardTime(int rewardTime) {
        this.rewardTime = rewardTime;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }
}
