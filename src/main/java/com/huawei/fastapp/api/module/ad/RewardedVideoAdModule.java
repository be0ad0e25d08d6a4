/*
 * Exposes a rewarded video ad as a module that script code can call, on top of an ad loader
 * obtained from the ads proxy. On the first load call, initAdLoader creates the loader and its
 * load listener together. Load success or failure is then passed back through the inherited
 * callback methods. show plays the ad only when the loader exists, has finished loading and the
 * instance context is an Activity. On close, show reports whether a reward was granted, and
 * destroy releases the loader and unregisters the module by its ad unit id.
 */
package com.huawei.fastapp.api.module.ad;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.litegame.sdk.ads.api.HwAdsProxy;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;

public class RewardedVideoAdModule extends AbstractAdvertisement {

    private static final String ADS_PROXY_KEY = "fastgame";

    private static final String TAG = "RewardedVideoAdModule";

    /**
     * Created lazily by initAdLoader on the first load; it stays null while no context is
     * available, and load reports that as error 1000.
     */
    private RewardAd rewardAdLoader;

    private RewardAdLoadListener listener;

    public RewardedVideoAdModule (String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * When use RewardAdLoader to load Ad, must init RewardAdLoader first
     */
    private void initAdLoader() {
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            FastLogUtils.e(TAG, "context is null");
            return;
        }
        // The loader and listener are built together, so an early return above leaves both null
        // and no load is attempted.
        rewardAdLoader = HwAdsProxy.getRewardAdProxy(ADS_PROXY_KEY, mWXSDKInstance.getContext(), this.adUnitId);
        listener = new RewardAdLoadListener() {
            /**
             * On ad loaded failed
             * @param error failed code
             */
            @Override
            public void onRewardAdFailedToLoad(int error) {
                // Script code receives the code translated by transformErrorCode, while the BI
                // report keeps the raw SDK code.
                callbackOnError(transformErrorCode(error));
                reportErrorToBI(error, "RewardAd Failed To Load", mWXSDKInstance, TAG);
            }

            /**
             * On ad Loaded
             */
            @Override
            public void onRewardedLoaded() {
                callbackLoad();
                callbackOnLoad(null);
            }
        };
    }

    /**
     * Copies the load, error and close callbacks registered on another module into this one;
     * entries with matching keys are overwritten by those of ad, and a null ad changes nothing.
     */
    public void cloneFrom(RewardedVideoAdModule ad) {
        if (ad != null) {
            this.onLoadMap.putAll(ad.onLoadMap);
            this.onErrorMap.putAll(ad.onErrorMap);
            this.onCloseMap.putAll(ad.onCloseMap);
        }
    }

    @Override
    @JSMethod(uiThread = false)
    public void destroy() {
        if (rewardAdLoader != null) {
            rewardAdLoader.destroy();
        }
        // Runs even when the loader was never created, so the module is always unregistered by its
        // ad unit id.
        AdModuleManager.getInstance().removeModule(this.adUnitId);
    }

    @Override
    @JSMethod(uiThread = false)
    public void load(JSCallback callback) {
        super.load(callback);
        if (rewardAdLoader == null) {
            initAdLoader();
        }
        // Checked again because initAdLoader returns without creating the loader when the instance
        // or its context is null.
        if (rewardAdLoader == null) {
            callbackOnError(1000);
            reportErrorToBI(1000, "Rewarded Ad is null", mWXSDKInstance, TAG);
            return;
        }

        // When this fails, no load request is made and no load or error callback reaches script
        // code.
        if (!updatePersonalizedAdAndPackageInfo()) {
            FastLogUtils.w(TAG, "quick app package info is null.");
            return;
        }
        rewardAdLoader.loadAd(new AdParam.Builder().build(), listener);
    }

    @Override
    @JSMethod(uiThread = false)
    public void show(JSCallback callback) {
        super.show(callback);
        // If any of these conditions fails, or the context below is not an Activity, nothing is
        // shown and no error callback is sent beyond what super.show does.
        if (rewardAdLoader != null && rewardAdLoader.isLoaded() && mWXSDKInstance != null) {
            final Context mContext = mWXSDKInstance.getContext();
            if (mContext instanceof Activity) {
                Activity activity = (Activity)mContext;
                rewardAdLoader.show(activity, new RewardAdStatusListener() {
                    // Each show call creates a new listener, so the flag starts false for every
                    // playback.
                    private boolean isRewarded = false;

                    @Override
                    public void onRewardAdFailedToShow(int error) {
                        callbackOnError(transformErrorCode(error));
                        reportErrorToBI(error, "Reward Ad Failed To Show", mWXSDKInstance, TAG);
                    }

                    @Override
                    public void onRewardAdOpened() {
                        callbackShow();
                        FastLogUtils.i(TAG, "method onRewardAdOpened called.");
                    }

                    @Override
                    public void onRewarded(Reward reward) {
                        isRewarded = true;
                        FastLogUtils.i(TAG, "method onRewarded called.");
                    }

                    @Override
                    public void onRewardAdClosed() {
                        JSONObject isEndedLoadData = new JSONObject();
                        // isEnded is true only when onRewarded fired before the close, for example
                        // when the user skips early it stays false.
                        isEndedLoadData.put("isEnded", isRewarded);
                        callbackOnClose(isEndedLoadData);
                    }
                });
            }
        }
    }
}
