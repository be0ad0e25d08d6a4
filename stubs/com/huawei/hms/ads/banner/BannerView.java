// Stand-in for the ads SDK's BannerView: a banner ad view. Loading finds no ad (see AdListener),
// so it stays empty.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdLoads;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

public class BannerView extends FrameLayout {
    private AdListener listener;
    private BannerAdSize bannerAdSize;

    public BannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        setTag(adId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setBannerAdSize(BannerAdSize size) {
        this.bannerAdSize = size;
    }

    public BannerAdSize getBannerAdSize() {
        return bannerAdSize;
    }

    /** The banner refresh interval in seconds; with no ad there is nothing to refresh. */
    public void setBannerRefresh(long seconds) {
    }

    public void loadAd(AdParam param) {
        AdLoads.noAd(() -> {
            if (listener != null) {
                listener.onAdFailed(AdListener.ERROR_CODE_NO_AD);
            }
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
