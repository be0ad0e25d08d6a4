// Stand-in for the ads SDK's NativeView: the view that holds a native ad's parts. No ad is ever
// loaded here, so it holds none and registers no download button.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AppDownloadButton;

public class NativeView extends FrameLayout {
    private NativeAd nativeAd;

    public NativeView(Context context) {
        super(context);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
    }

    /** Joins the button to this view's ad; false when there is no ad to download. */
    public boolean register(AppDownloadButton button) {
        return nativeAd != null && button != null;
    }
}
