// Stand-in for the ads SDK's RewardAdLoadListener: told whether a rewarded ad loaded. No ad
// service can be reached here, so loads end in onRewardAdFailedToLoad.
package com.huawei.hms.ads.reward;

public abstract class RewardAdLoadListener {
    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
