/*
 * Loads and shows a full-screen interstitial ad for one ad unit and forwards its events to script
 * callbacks. load runs trial-mode, context and frequency-block checks and reports the request. It
 * then builds the InterstitialAd and its listener if needed, rejects the call while a load is in
 * progress, refreshes package info and calls loadAd. show only displays an ad that has finished
 * loading. Listener callbacks use keep-alive invocation, so registered load, error, close and
 * click handlers survive repeated events, and destroy drops the ad object so the next load builds
 * a new one.
 */
package com.huawei.quickgame.quickmodule.api.module.ad;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * InterstitialAdModule
 *
 */
public class InterstitialAdModule extends AbstractAdvertisement {
    private static final String TAG = "InterstitialAdModule";

    /**
     * Null until the first load passes its checks, and again after destroy.
     */
    private InterstitialAd interstitialAd;

    /**
     * onClick Callback
     */
    private Map<String, JSCallback> onAdClickMap = new HashMap<String, JSCallback>();

    /**
     * ad loaded successfully time, reset when the ad opens
     */
    private long mAdLoadedTime;

    /**
     * basic construction
     *
     * @param adUnitId ad unit id
     */
    public InterstitialAdModule(String adUnitId) {
        // adUnitId is inherited; it serves both as the SDK ad id and as the key this module is
        // removed under in AdModuleManager.
        this.adUnitId = adUnitId;

        setRequestAdSource();
    }

    /**
     * Every click handler is invoked with keep-alive, so each stays registered for later clicks.
     */
    private void callbackInterstitialAdClicked(JSONObject data) {
        Collection<JSCallback> list = onAdClickMap.values();
        for (JSCallback callback : list) {
            callback.invokeAndKeepAlive(data);
        }
    }

    /**
     * The ad object is built from the SDK instance's context, while the context argument is only
     * captured by the listener for BI reports; load passes that same context.
     */
    private void initInterstitialAd(Context context) {
        // new an interstitial ad object
        interstitialAd = new InterstitialAd(mQASDKInstance.getContext());

        interstitialAd.setAdId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                FastLogUtils.d(TAG, "onAdLoad");
                callbackLoad();
                callbackOnLoadKeepAlive(new JSONObject());
                // Reset in onAdOpened, which is the start point of the exposure duration reported in onAdClosed.
                mAdLoadedTime = System.currentTimeMillis();
            }

            // Unlike the other handlers, this one skips the superclass method; scripts get the
            // transformed code, and BI gets the raw code with a flag true only for 3.
            @Override
            public void onAdFailed(int errorCode) {
                FastLogUtils.iF(TAG, "InterstitialAd onAdFailed errorCode " + errorCode);
                callbackLoadFail();
                callbackOnErrorKeepAlive(transformErrorCode(errorCode));

                // report AdError
                reportErrorToBI(errorCode, "InterstitialAd load fail", mQASDKInstance, TAG,
                    3 == errorCode);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                FastLogUtils.d(TAG, "onAdClosed");
                // callback to developer
                callbackOnCloseKeepAlive(new JSONObject());
                // The close time feeds AdModuleManager's frequency check on later loads. Because
                // onAdOpened resets the start time, an ad opened at 40,000 ms and closed at 52,000
                // ms reports 12,000 ms, however long it waited after loading.
                AdModuleManager.setAdClosedTime(
                    "3",
                    System.currentTimeMillis());

                // report ad exposure duration
                GameBiReportUtil.reportAdExposureTimeOrClosed(context,
                    System.currentTimeMillis() -
                        mAdLoadedTime,
                    "3");
            }

            @Override
            public void onAdOpened() {
                // Show success is reported only when the SDK opens the ad, not when show is
                // called.
                super.onAdOpened();
                callbackShow();
                mAdLoadedTime = System.currentTimeMillis();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                FastLogUtils.d(TAG, "onAdClicked");

                // Click handlers receive an empty object before the three reports are sent.
                callbackInterstitialAdClicked(new JSONObject());

                // report interstitial ad clicked behavior
                GameBiReportUtil.reportAdMaintain(context, "1420100501",
                    "3");
                reportAdRevenueChannel(adUnitId, "3");

                GameBiReportUtil.reportAdInfo(context, "3");
            }
        });
    }

    /**
     * release all resource
     */
    @Override
    @JSMethod(uiThread = false)
    public void destroy() {
        // interstitialAd destroy
        interstitialAd = null;

        // clear multi call back collection
        onAdClickMap.clear();

        AdModuleManager.getInstance().removeModule(adUnitId);
    }

    /**
     * load InterstitialAd
     *
     * @param callback
     */
    @Override
    @JSMethod(uiThread = false)
    public void load(JSCallback callback) {
        super.load(callback);

        // trial mode
        if (AdModuleManager.isADInTrialMode()) {
            FastLogUtils.wF(TAG, "trial mode not show interstitial ad");
            callbackLoadFail();
            callbackOnErrorKeepAlive(1004);
            return;
        }

        // context null
        if (mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            // A missing context fails with 1000 and is also reported to BI, unlike the trial-mode
            // and frequency checks.
            FastLogUtils.eF(TAG, "no context.");
            callbackLoadFail();
            callbackOnErrorKeepAlive(1000);
            reportErrorToBI(1000, "interstitialAd Ad is null",
                mQASDKInstance, TAG);
            return;
        }

        Context context = mQASDKInstance.getContext();

        // latest ad frequency control
        if (AdModuleManager.isShouldBlockAd("3")) {
            callbackLoadFail();
            callbackOnErrorKeepAlive(1004);
            FastLogUtils.iF(TAG, "interstitial ad intercept.");
            GameBiReportUtil.reportAdMaintain(context, "1420100201",
                "3");
            return;
        }

        // report ad request behavior: for request
        GameBiReportUtil.reportAdMaintain(context, "1420100101",
            "3");

        // The ad object is reused across loads and created only when absent, as on the first call
        // or after destroy.
        if (interstitialAd == null) {
            initInterstitialAd(context);
        }

        // check can requestAd forbid by frequency controller
        if (interstitialAd.isLoading()) {
            // A load already in progress rejects this call with 1100 and reports it to BI with the
            // flag true, instead of starting a second request.
            callbackLoadFail();
            callbackOnErrorKeepAlive(1100);

            // report excess frequency forbid request behavior
            String errorMsg = "InterstitialAd standard too often";
            reportErrorToBI(1100, errorMsg, mQASDKInstance, TAG, true);
            return;
        }

        // get personalized Ad info and QA package info
        if (!updatePersonalizedAdAndPackageInfo()) {
            // Missing package info fails the load without an error callback.
            FastLogUtils.w(TAG, "quick app package info is null.");
            callbackLoadFail();
            return;
        }

        // load interstitialAd
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
    }

    @JSMethod(uiThread = false)
    public void offClick(JSCallback callback) {
        // Clears every click handler, not only the one passed in.
        onAdClickMap.clear();
    }

    @JSMethod(uiThread = false)
    public void onClick(JSCallback callback) {
        // Handlers are keyed by callback id, so registering the same id twice keeps a single
        // entry.
        if (callback != null) {
            onAdClickMap.put(callback.getCallbackId(), callback);
        }
    }

    /**
     * show InterstitialAd
     *
     * @param callback
     */
    @Override
    @JSMethod(uiThread = false)
    public void show(JSCallback callback) {
        super.show(callback);
        // Showing requires a fully loaded ad; otherwise only the show-fail callback is sent, with
        // no error code.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            FastLogUtils.iF(TAG, "show fail " + (interstitialAd == null ? "no ad object" : "ad not loaded"));
            callbackShowFail();
        }
    }
}
