// Stand-in for the ads SDK's InterstitialAd: a full-screen ad. Loading finds no ad (see
// AdListener), so it is never loaded and show does nothing.
package com.huawei.hms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adId;
    private AdListener listener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        loading = true;
        AdLoads.noAd(() -> {
            loading = false;
            if (listener != null) {
                listener.onAdFailed(AdListener.ERROR_CODE_NO_AD);
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; none is ever loaded here. */
    public void show() {
        android.util.Log.w("InterstitialAd", "show: no ad loaded for " + adId);
    }
}
