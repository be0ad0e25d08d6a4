// Stand-in for the ads SDK's NativeAd: an ad whose parts the app lays out itself. No ad service
// can be reached here, so no NativeAd is ever loaded; this only names what one offers.
package com.huawei.hms.ads.nativead;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hms.ads.Image;

import java.util.List;

public abstract class NativeAd {
    /** Told each native ad that a NativeAdLoader loads. */
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    /** The video of an ad. */
    public interface Video {
        Uri getUri();

        float getAspectRatio();
    }

    /** The app that an ad advertises. */
    public interface AppInfo {
        String getAppName();

        String getVersionName();

        String getDeveloperName();

        String getAppDetailUrl();

        String getPermissionUrl();

        String getPrivacyLink();
    }

    public abstract String getUniqueId();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getAdSource();

    public abstract String getCallToAction();

    public abstract int getCreativeType();

    public abstract Image getIcon();

    public abstract List<Image> getImages();

    public abstract Video getVideo();

    public abstract AppInfo getAppInfo();

    public abstract void setAutoDownloadApp(boolean autoDownload);

    public abstract void triggerClick(Activity activity);

    public abstract void recordShowStartEvent(Bundle bundle);

    public abstract void recordImpressionEvent(Bundle bundle);

    public abstract void destroy();
}
