package com.huawei.fastapp.api.module.ad;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Interstitial ad bridge for one ad unit. The SDK ad object is created on the first load and
 * dropped on destroy.
 */
public class InterstitialAdModule extends AbstractAdvertisement {

    private static final String TAG = "InterstitialAdModule";

    private InterstitialAd interstitialAd;

    /**
     * Click callbacks are keyed by callback ID, so registering the same ID twice keeps one entry.
     */
    private Map<String, JSCallback> onAdClickMap = new HashMap<>();

    /**
     * Construct method InterstitialAdModule
     *
     * @param adUnitId advertisement unit ID
     */
    public InterstitialAdModule(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    private void callbackInterstitialAdClicked(JSONObject param) {
        for (JSCallback entry : onAdClickMap.values()) {
            // Kept alive so the same callback fires again on every later click.
            entry.invokeAndKeepAlive(param);
        }
    }

    /**
     * Leaves interstitialAd null when there is no instance or context; load checks for that right
     * after calling this.
     */
    private void initInterstitialAd() {
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            return;
        }

        interstitialAd = new InterstitialAd(mWXSDKInstance.getContext());
        interstitialAd.setAdId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                FastLogUtils.d(TAG, "onAdClicked");
                callbackInterstitialAdClicked(new JSONObject());
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                FastLogUtils.d(TAG, "onAdClosed");
                callbackOnCloseKeepAlive(new JSONObject());
            }

            @Override
            public void onAdFailed(int errorCode) {
                FastLogUtils.d(TAG, "onAdFailed");
                // The load callback is failed first, then the persistent error listener gets the
                // converted SDK code.
                callbackLoadFail();
                callbackOnErrorKeepAlive(transformErrorCode(errorCode));
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                FastLogUtils.d(TAG, "onAdLoad");
                callbackLoad();
                callbackOnLoadKeepAlive(new JSONObject());
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                callbackShow();
            }
        });
    }

    /**
     * This method is called when advertisements are destroyed.
     */
    @Override
    @JSMethod(uiThread = false)
    public void destroy() {
        // Setting this to null makes the next load build a fresh ad object.
        interstitialAd = null;
        onAdClickMap.clear();
        AdModuleManager.getInstance().removeModule(adUnitId);
    }

    /**
     * This method is called to load an advertisement.
     */
    @Override
    @JSMethod(uiThread = false)
    public void load(JSCallback loadCallback) {
        // The base class takes the load callback first, so every failure path below can report
        // through it.
        super.load(loadCallback);
        if (interstitialAd == null) {
            initInterstitialAd();
        }

        if (interstitialAd == null) {
            // An error occurred when initializing an interstitial ad.
            callbackLoadFail();
            callbackOnErrorKeepAlive(1000);
            return;
        }

        if (interstitialAd.isLoading()) {
            // You already load an interstitial ad, and need to wait for that process to complete.
            callbackLoadFail();
            callbackOnErrorKeepAlive(1100);
            return;
        }

        // UPdate personalized ads and application package information.
        if (!updatePersonalizedAdAndPackageInfo()) {
            FastLogUtils.w(TAG, "quick app package info is null.");
            callbackLoadFail();
            return;
        }

        interstitialAd.loadAd(new AdParam.Builder().build());
    }

    /**
     * This method is called to cancel an interstitial ad click-release.
     *
     * @param callback callback API for deleting interstitial ad click events
     */
    @JSMethod(uiThread = false)
    public void offClick(JSCallback callback) {
        // Clears every registered click callback, whichever one is passed in.
        onAdClickMap.clear();
    }

    /**
     * Set a callback API event for click-release of an interstitial ad.
     *
     * @param callback callback API for adding interstitial ad click events
     */
    @JSMethod(uiThread = false)
    public void onClick(JSCallback callback) {
        if (callback != null) {
            onAdClickMap.put(callback.getCallbackId(), callback);
        }
    }

    /**
     * This method is called to display interstitial ads.
     *
     * @param showCallback callback for the show result
     */
    @Override
    @JSMethod(uiThread = false)
    public void show(JSCallback showCallback) {
        super.show(showCallback);

        // Also covers a module that was destroyed after its last load.
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            // You should load an ad before showing it.
            callbackShowFail();
            return;
        }

        // Call the show() to display an ad.
        interstitialAd.show();
    }
}
