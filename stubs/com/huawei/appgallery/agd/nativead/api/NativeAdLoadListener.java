// Stand-in for the AGD ads kit's NativeAdLoadListener: told each ad that loads, or why none did.
package com.huawei.appgallery.agd.nativead.api;

import com.huawei.appgallery.agd.nativead.impl.NativeAdLogger;

public interface NativeAdLoadListener {
    void onNativeAdLoaded(INativeAd nativeAd);

    /**
     * The load ended without an ad; by default only logged.
     *
     * @param code why: 1 bad request, 2 and 3 no ad, 2001 not initialised, others from the ads SDK
     */
    default void onAdFailed(int code) {
        NativeAdLogger.instance.w("NativeAdLoadListener", "onAdFailed: " + code);
    }
}
