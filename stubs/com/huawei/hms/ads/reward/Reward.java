// Stand-in for the ads SDK's Reward: what a watched rewarded ad gives (none is ever shown here).
package com.huawei.hms.ads.reward;

public interface Reward {
    String getName();

    int getAmount();
}
