/*
 * Wraps the HMS rewarded video ad for script callers. load builds a RewardAd loader from the
 * instance context on first use, then requests an ad; its load listener passes success or failure
 * to the inherited callbacks. show plays a loaded ad only when the context is an Activity, and its
 * status listener tracks whether a reward was granted so the close callback can report it. A
 * static manager, set from outside, is told of each reward, and destroy releases the loader and
 * unregisters the module by ad unit id.
 */
package com.huawei.quickgame.quickmodule.api.module.ad;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;
import com.huawei.quickapp.framework.QASDKInstance;

/**
 * Rewarded Video Advertisement Manager
 */
public class RewardedVideoAdModule extends AbstractAdvertisement {
    private static final String TAG = "RewardedVideoAdModule";

    /**
     * Static, so it is shared by every module instance; while null, rewards are not forwarded
     * anywhere.
     */
    private static IRewardAdManager iRewardAdManager;

    //advertisement Loader
    private RewardAd rewardAdLoader;

    // the listener of ad state.
    private RewardAdLoadListener listener;
    /**
     * Set when the ad opens and read when it closes, so the reported exposure is open to close;
     * opened at 10000 ms and closed at 25000 ms reports 15000.
     */
    private long mAdLoadedTime;

    /**
     * Rewarded Video Advertisement Constructor.
     *
     * @param adId Advertisement id.
     */
    public RewardedVideoAdModule(String adId) {
        this.adUnitId = adId;
        setRequestAdSource();
    }

    public static IRewardAdManager getRewardAdManager() {
        return iRewardAdManager;
    }

    /**
     * initAdLoader
     * @param context context
     */
    private void initAdLoader(Context context) {
        // The loader keeps the context and ad unit id of the first load; later loads reuse it.
        rewardAdLoader = new RewardAd(context, adUnitId);
        listener = new RewardAdLoadListener() {
            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                callbackOnError(transformErrorCode(errorCode));    //call when ad load fail
                // The last argument is true only for error codes 3 and 4.
                reportErrorToBI(errorCode, "RewardAd Failed To Load", mQASDKInstance, TAG, (4 == errorCode) || (3 == errorCode));
            }

            @Override
            public void onRewardedLoaded() {
                callbackLoad();
                // Load success fires both the load hook and the onLoad callback, with no data.
                callbackOnLoad(null);
            }
        };
    }

    public static void setRewardAdManager(IRewardAdManager rewardAdManager) {
        iRewardAdManager = rewardAdManager;
    }

    /**
     * Rewarded Video Operation of Load
     *
     * @param promise promise.
     * @see JSCallback
     */
    @Override
    @JSMethod(uiThread = false)
    public void load(JSCallback promise) {
        super.load(promise);

        // Trial mode fails with 1004 before any loader is created or request made.
        if (AdModuleManager.isADInTrialMode()) {
            FastLogUtils.wF(TAG, "trial mode not show RewardedVideo ad");
            callbackOnError(1004);
            return;
        }

        QASDKInstance instance = mQASDKInstance;
        if (instance == null || instance.getContext() == null) {
            FastLogUtils.e(TAG, "context is null");
            callbackOnError(1000);
            reportErrorToBI(1000, "Rewarded Ad is null", mQASDKInstance, TAG);
            return;
        }
        // The instance and context were checked just above, so this read is expected to be
        // non-null.
        Context context = mQASDKInstance.getContext();
        // Created once per module, so repeated load calls share one loader and listener.
        if (rewardAdLoader == null) {
            initAdLoader(context);
        }

        // On failure this returns without any error callback, though the loader may already exist.
        if (!updatePersonalizedAdAndPackageInfo()) {
            FastLogUtils.w(TAG, "quick app package info is null.");
            return;
        }
        AdParam adParam = new AdParam.Builder().build();
        rewardAdLoader.loadAd(adParam, listener);
        GameBiReportUtil.reportAdMaintain(context, "1420100101", "4");
    }

    /**
     * Rewarded Video Operation of Show
     *
     * @param promise promise
     */
    @Override
    @JSMethod(uiThread = false)
    public void show(JSCallback promise) {
        super.show(promise);
        // Nothing is shown and no callback fires when no ad is loaded, the instance is null, or
        // the context is not an Activity.
        if (rewardAdLoader != null && rewardAdLoader.isLoaded()) {
            if (mQASDKInstance == null) {
                return;
            }
            Context context = mQASDKInstance.getContext();
            if (!(context instanceof Activity)) {
                return;
            }

            Activity activity = (Activity) context;
            rewardAdLoader.show(activity, new RewardAdStatusListener() {
                // Fresh for each show call, so a reward from an earlier showing cannot mark this
                // one as ended.
                private boolean isRewarded = false;

                @Override
                public void onRewardAdClosed() {
                    JSONObject call = new JSONObject();
                    // isEnded is true only if onRewarded fired before the close.
                    call.put("isEnded", isRewarded);  //if reward ok , ended is true
                    callbackOnCloseKeepAlive(call);
                    GameBiReportUtil.reportAdExposureTimeOrClosed(context,
                        System.currentTimeMillis() - mAdLoadedTime, "4");
                }

                @Override
                public void onRewardAdFailedToShow(int errorCode) {
                    callbackOnError(transformErrorCode(errorCode));  //call when ad show fail
                    reportErrorToBI(errorCode, "Reward Ad Failed To Show", mQASDKInstance, TAG);
                }

                @Override
                public void onRewardAdOpened() {
                    callbackShow(); //call when ad show
                    FastLogUtils.i(TAG, "method onRewardAdOpened called.");
                    GameBiReportUtil.reportAdMaintain(context, "1420100501", "4");
                    // Start of the exposure interval used in onRewardAdClosed.
                    mAdLoadedTime = System.currentTimeMillis();
                }

                @Override
                public void onRewarded(Reward paramReward) {
                    isRewarded = true;
                    FastLogUtils.i(TAG, "method onRewarded called.");
                    reportAdRevenueChannel(adUnitId, "4");
                    GameBiReportUtil.reportAdInfo(context, "4");

                    // The manager is optional, so a reward is only forwarded when one was set.
                    if (iRewardAdManager != null) {
                        iRewardAdManager.reportOnRewarded();
                    }
                }
            });
        }
    }

    /**
     * destroy the rewarded video bean
     */
    @Override
    @JSMethod(uiThread = false)
    public void destroy() {
        if (rewardAdLoader != null) {
            rewardAdLoader.destroy();
        }
        // Unregistration happens even when no loader was ever created.
        AdModuleManager.getInstance().removeModule(adUnitId);
    }

    /**
     * copy the callbacks of another module
     *
     * @param primaryModule the module whose callbacks are copied.
     */
    public void cloneFrom(RewardedVideoAdModule primaryModule) {
        if (primaryModule != null) {
            // putAll keeps this module's other entries, but entries under the same keys are
            // replaced by the primary module's callbacks.
            onLoadMap.putAll(primaryModule.onLoadMap);
            onErrorMap.putAll(primaryModule.onErrorMap);
            onCloseMap.putAll(primaryModule.onCloseMap);
        }
    }
}
