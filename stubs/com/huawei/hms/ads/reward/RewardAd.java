// Stand-in for the ads SDK's RewardAd: a rewarded video ad. Loading finds no ad, so it is never
// loaded and showing fails with the same code.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdLoads;
import com.huawei.hms.ads.AdParam;

public class RewardAd {
    private final String adId;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        if (listener != null) {
            AdLoads.noAd(() -> listener.onRewardAdFailedToLoad(AdListener.ERROR_CODE_NO_AD));
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        if (listener != null) {
            AdLoads.noAd(() -> listener.onRewardAdFailedToShow(AdListener.ERROR_CODE_NO_AD));
        }
    }

    public void destroy() {
        android.util.Log.i("RewardAd", "destroy " + adId);
    }
}
