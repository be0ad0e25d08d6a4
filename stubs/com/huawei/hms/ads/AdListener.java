// Stand-in for the ads SDK's AdListener: told what happens to an ad. No ad service can be
// reached here, so every load ends in onAdFailed(ERROR_CODE_NO_AD).
package com.huawei.hms.ads;

public abstract class AdListener {
    /** The error code of a load that found no ad. */
    public static final int ERROR_CODE_NO_AD = 3;

    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
