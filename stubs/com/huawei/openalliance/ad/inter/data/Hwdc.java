// Stand-in for the ads SDK's reward ad (obfuscated as Hwdc): q gives the ad's content; V is called
// when the game the ad was to open could not start, and ends the ad as failed. The stand-in loads
// no ads, so it only holds what its creator gives it.
package com.huawei.openalliance.ad.inter.data;

import android.content.Context;

import com.huawei.hms.ads.fi;

public class Hwdc {
    private static final String TAG = "RewardAd";

    private final AdContentData content;

    private boolean failed;

    public Hwdc(AdContentData content) {
        this.content = content;
    }

    public AdContentData q() {
        return content;
    }

    /**
     * Marks the ad failed: a game it opens could not be launched.
     */
    public synchronized void V(Context context) {
        failed = true;
        fi.V(TAG, "launch failed for content %s", content == null ? null : content.m1());
    }

    public synchronized boolean isFailed() {
        return failed;
    }
}
