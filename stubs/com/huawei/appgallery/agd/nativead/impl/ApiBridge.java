// Stand-in for the AGD ads kit's PPS ad: a native ad of the ads SDK seen as an INativeAd, so the
// kit's callers handle both kinds alike. (The ads stand-in loads no ad, so none is made here.)
package com.huawei.appgallery.agd.nativead.impl;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.appgallery.agd.core.api.AdSlot;
import com.huawei.appgallery.agd.core.api.Image;
import com.huawei.appgallery.agd.core.api.Video;
import com.huawei.appgallery.agd.nativead.api.INativeAd;
import com.huawei.hms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class ApiBridge implements INativeAd {
    private final NativeAd nativeAd;

    private AdSlot adSlot;

    public ApiBridge(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setAdSlot(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    @Override
    public AdSlot getAdSlot() {
        return adSlot;
    }

    @Override
    public String getUniqueId() {
        return nativeAd.getUniqueId();
    }

    private static Image toImage(com.huawei.hms.ads.Image image) {
        if (image == null) {
            return null;
        }
        Image result = new Image();
        result.setImgUrl(image.getUri() == null ? null : image.getUri().toString());
        return result;
    }

    @Override
    public Image getIcon() {
        return toImage(nativeAd.getIcon());
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getDescription() {
        return nativeAd.getDescription();
    }

    @Override
    public String getCallToAction() {
        return nativeAd.getCallToAction();
    }

    /**
     * The PPS video is read through getPpsNativeAd; this kit's Video carries AG card data only.
     */
    @Override
    public Video getVideo() {
        return null;
    }

    @Override
    public List<Image> getImages() {
        List<com.huawei.hms.ads.Image> images = nativeAd.getImages();
        if (images == null) {
            return null;
        }
        List<Image> result = new ArrayList<>();
        for (com.huawei.hms.ads.Image image : images) {
            result.add(toImage(image));
        }
        return result;
    }

    @Override
    public void triggerClick(Activity clickContext) {
        nativeAd.triggerClick(clickContext);
    }

    @Override
    public int getCreativeType() {
        return nativeAd.getCreativeType();
    }

    @Override
    public String getPackageName() {
        return "";
    }

    @Override
    public String getAdSign() {
        return "";
    }

    @Override
    public String getDownloadParams() {
        return "";
    }

    @Override
    public void recordExposureEvent() {
        nativeAd.recordImpressionEvent(new Bundle());
    }

    @Override
    public void onAdClose(List<String> adCloseReasonList) {
        NativeAdLogger.instance.i("ApiBridge", "onAdClose " + adCloseReasonList);
    }

    @Override
    public void recordShowStartEvent() {
        nativeAd.recordShowStartEvent(new Bundle());
    }

    @Override
    public String getAdSource() {
        return nativeAd.getAdSource();
    }

    @Override
    public String getAdAppName() {
        return nativeAd.getAppInfo() == null ? null : nativeAd.getAppInfo().getAppName();
    }

    @Override
    public Integer getAdCardShowFlag() {
        return null;
    }

    @Override
    public int getPlatformType() {
        return PLATFORM_PPS;
    }

    @Override
    public NativeAd getPpsNativeAd() {
        return nativeAd;
    }

    @Override
    public void destroy() {
        nativeAd.destroy();
    }
}
