// Stand-in for the ads SDK's NativeAdLoader: loads native ads. No ad service can be reached here,
// so a load finds no ad and says so through AdListener.onAdFailed.
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdLoads;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {
    private final AdListener listener;
    private boolean loading;

    private NativeAdLoader(Builder builder) {
        this.listener = builder.listener;
    }

    public void loadAd(AdParam param) {
        loadAds(param, 1);
    }

    public void loadAds(AdParam param, int maxAdsNum) {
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

    public static class Builder {
        private AdListener listener;

        public Builder(Context context, String adId) {
        }

        /** No ad is ever loaded here, so this listener is never called. */
        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener loadedListener) {
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
