package com.huawei.litegame.sdk.ads.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.litegames.sdk.base.ProxyRepository;
import com.huawei.litegames.sdk.base.SDKLog;

import java.lang.reflect.Constructor;

public class HwAdsProxy {
    private static final String TAG = "HwAdsProxy";

    /**
     * Get a {@link RewardAd} instance built from the proxy class registered for the given app id,
     * falling back to a plain {@link RewardAd} if construction fails.
     *
     * @param appId  key of the proxy repository.
     * @param Ctx    context passed to the RewardAd constructor.
     * @param adId   ad unit id passed to the RewardAd constructor.
     * @return the RewardAd instance.
     */
    @NonNull
    public static RewardAd getRewardAdProxy(@NonNull String appId, @NonNull Context Ctx, @NonNull String adId) {
        ProxyRepository repos = ProxyRepository.getInstance(appId);
        Class<?> proxyCls = repos.getClassProxy(RewardAd.class);
        try {
            // The registered class needs a public (Context, String) constructor, because
            // getConstructor only finds public ones.
            Constructor<?> constructor = proxyCls.getConstructor(Context.class, String.class);
            return (RewardAd) constructor.newInstance(Ctx, adId);
        } catch (Exception e) {
            SDKLog.LOG.e(TAG, "construct RewardAd error: " + e.getMessage());
        }
        return new RewardAd(Ctx, adId);
    }

    /**
     * Replace the original RewardAd class with a custom one.
     */
    public static void registerRewardAdProxy(@NonNull String appId,
                @NonNull Class<? extends RewardAd> rewardAdCls) {
        ProxyRepository repos = ProxyRepository.getInstance(appId);
        // Each appId has its own repository, and the class is stored under the RewardAd.class key
        // that getRewardAdProxy reads back.
        repos.registerClassProxy(RewardAd.class, rewardAdCls);
    }
}
