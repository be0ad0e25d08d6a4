// Stand-in for the ads SDK's RewardAdStatusListener: told what happens while a rewarded ad is
// shown. With no ad loaded, show ends in onRewardAdFailedToShow.
package com.huawei.hms.ads.reward;

public abstract class RewardAdStatusListener {
    public void onRewardAdOpened() {
    }

    public void onRewardAdFailedToShow(int errorCode) {
    }

    public void onRewardAdClosed() {
    }

    public void onRewarded(Reward reward) {
    }
}
