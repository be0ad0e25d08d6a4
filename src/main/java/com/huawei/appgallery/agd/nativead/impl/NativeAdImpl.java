/*
 * Represents one native ad built from a MaterialMeta server record. It exposes the record's texts,
 * images, icon and package to the media app, registers itself with AgdAdManager on construction
 * and removes itself in destroy. triggerClick is the main path: it opens a fast app, deep-links
 * into an installed app, or shows a web page or store detail page for an uninstalled one. It then
 * reports a click for the slot and may start a download when auto-download is on. The record* and
 * onAdClose methods report typed events carrying detailId through CoreApi. Download status reaches
 * the media app through an AppStatusDownloadListener registered with DownloadCallbackManager.
 */
package com.huawei.appgallery.agd.nativead.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agd.base.api.AgdManager;
import com.huawei.appgallery.agd.base.api.AppMarketApi;
import com.huawei.appgallery.agd.base.download.DownloadCallbackManager;
import com.huawei.appgallery.agd.base.util.CommonUtils;
import com.huawei.appgallery.agd.base.util.DeepLinkUtils;
import com.huawei.appgallery.agd.common.FlavorApi;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.agd.common.utils.PackageKit;
import com.huawei.appgallery.agd.common.utils.StringUtils;
import com.huawei.appgallery.agd.core.api.AdSlot;
import com.huawei.appgallery.agd.core.api.Image;
import com.huawei.appgallery.agd.core.api.Video;
import com.huawei.appgallery.agd.core.impl.AgdAdManager;
import com.huawei.appgallery.agd.core.impl.report.MaintBi;
import com.huawei.appgallery.agd.core.impl.report.MaintData;
import com.huawei.appgallery.agd.core.impl.store.carddata.AdAppInfo;
import com.huawei.appgallery.agd.core.impl.store.carddata.CreativeInfo;
import com.huawei.appgallery.agd.core.impl.store.carddata.MaterialMeta;
import com.huawei.appgallery.agd.core.impl.webview.WebViewActivity;
import com.huawei.appgallery.agd.core.internalapi.CoreApi;
import com.huawei.appgallery.agd.core.internalapi.OpenEventInfo;
import com.huawei.appgallery.agd.nativead.api.DownloadApi;
import com.huawei.appgallery.agd.nativead.api.INativeAd;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;
import com.huawei.hms.ads.nativead.NativeAd;
import com.tortetia.litegames.AppStatusDownloadListener;
import com.tortetia.litegames.StringResIds2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdImpl implements INativeAd {

    /**
     * Read once from the creative at construction. When empty, startDeepLink2 opens the package
     * through AppMarketApi.openNative instead.
     */
    private String deepLinkUri;
    /**
     * Sent with every reported event. An app-info detail id replaces the creative's one when
     * non-empty.
     */
    private String detailId;

    private String wapUrl;

    /**
     * Stays null when the record has no app info, whereas getPackageName returns "" in that case.
     * openApp and startAppMarketDetail use this field.
     */
    private String packageName;

    private AdSlot adSlot;

    /**
     * Set only by the two-argument constructor. Otherwise it stays null, and events and download
     * requests are sent with a null slot.
     */
    private String slotId;

    /**
     * Listener currently registered with DownloadCallbackManager. It is kept so it can be removed
     * before a new bind, on unbind, or on destroy.
     */
    private AppStatusDownloadListener downloadTask;

    /**
     * Receives onAppOpen only when openApp launches an installed app. destroy clears it.
     */
    private DownloadApi.IAppDownloadListener downloadListener;

    /**
     * Source for every getter. The constructor accepts null here.
     */
    private final MaterialMeta materialMeta;

    public NativeAdImpl(MaterialMeta materialMeta) {
        this.materialMeta = materialMeta;
        if (materialMeta != null) {
            if (materialMeta.getCreative() != null) {
                CreativeInfo creativeInfo = materialMeta.getCreative();
                deepLinkUri = creativeInfo.getAdDeepLink();
                detailId = creativeInfo.getDetailId();
                wapUrl = creativeInfo.getAdWapUri();
            }
            if (materialMeta.getAppInfo() != null) {
                AdAppInfo adAppInfo = materialMeta.getAppInfo();
                packageName = adAppInfo.getPackageName();
                // Worked example: creative detail id "A" with app-info detail id "" keeps "A";
                // app-info detail id "B" gives "B".
                detailId = TextUtils.isEmpty(adAppInfo.getDetailId()) ? detailId
                        : adAppInfo.getDetailId();
            }
        }
        // Registration happens even for a null record. Here slotId is still unset, because the
        // two-argument constructor assigns it only after this call returns.
        AgdAdManager.addAd(this);
    }

    public NativeAdImpl(String slotId, MaterialMeta materialMeta) {
        this(materialMeta);
        this.slotId = slotId;
    }

    /**
     * Returns "" when there is no app info. Unlike getIcon, it does not fall back to the creative
     * icon. Only the web-page extras use it.
     */
    private String getAppIconUrl() {
        String icon = "";
        AdAppInfo adAppInfo = materialMeta.getAppInfo();
        if (adAppInfo != null) {
            icon = adAppInfo.getIcon();
        }
        return icon;
    }

    public int getPackageType2() {
        int packageType = 0; // 默认0是App
        if (materialMeta.getAppInfo() != null) {
            packageType = materialMeta.getAppInfo().getPackageType();
        }
        return packageType;
    }

    /**
     * 打开应用，未安装时打开Web页或详情页
     *
     * @param activity
     */
    public void openApp(Activity activity) {
        // Package type 3 goes straight to openFastApp, with no install check and no onAppOpen
        // callback.
        if (getPackageType2() == 3) {
            AppMarketApi.openFastApp(activity, packageName);
            NativeAdLogger.instance.w("NativeAd", "open FastApp");
        } else {
            if (PackageKit.checkApkInstall(activity, packageName)) {
                // 应用已安装，直接打开
                startDeepLink2(activity);
                // onAppOpen fires after the deep-link attempt whatever its outcome, including the
                // store-detail fallback.
                if (downloadListener != null) {
                    downloadListener.onAppOpen(getPackageName(), getUniqueId());
                }
            } else {
                // 应用未安装，显示应用详情页或打开Web页
                openWebOrDetail(activity);
            }
        }

    }

    public String getDetailId() {
        return detailId;
    }

    public void openWebOrDetail(Activity activity) {
        if (!StringUtils.isEmpty(wapUrl) && (!FlavorApi.getConfig().shouldRestrictUrlScheme()
                || wapUrl.startsWith("https://"))) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            // Besides the URL, the extras carry the ad id, package, slot, download params, icon
            // and app name. "native_web" marks the source.
            Bundle bundle = new Bundle();
            bundle.putString("INTENT_KEY_WEB_URL", wapUrl);
            bundle.putString("INTENT_KEY_AD_ID", getUniqueId());
            bundle.putString("INTENT_KEY_PACKET_NAME", getPackageName());
            bundle.putString("INTENT_KEY_SOURCE", "native_web");
            bundle.putString("INTENT_KEY_DOWNLOAD_PARAM", this.getDownloadParams());
            bundle.putString("INTENT_KEY_SLOT_ID", getSlotId());
            bundle.putString("INTENT_KEY_ICON_URI", getAppIconUrl());
            bundle.putString("INTENT_KEY_APP_NAME", this.getAdAppName());
            intent.putExtras(bundle);
            activity.startActivity(intent);
            NativeAdLogger.instance.w("NativeAd", "open adWapUrl " + wapUrl);
        } else {
            this.startAppMarketDetail(activity);
            NativeAdLogger.instance.w("NativeAd", "adWapUrl is null");
        }
    }

    /**
     * 跳转开发者应用内部页面
     *
     * @param activity
     */
    private void startDeepLink2(Activity activity) {
        NativeAdLogger.instance.i("NativeAd",
                "startDeepLink#Call startDeepLink() to jump media config page");
        // Each of the three outcomes is reported under the same id. The error code is 1 for an
        // empty URI, 0 for a successful jump and 2 for a failed jump.
        if (TextUtils.isEmpty(deepLinkUri)) {
            NativeAdLogger.instance.w("NativeAd", "startDeepLink#DeepLinkUri is empty");
            AppMarketApi.openNative(activity, packageName);
            // 4010100202:广告三段跳，第三段跳转媒体APP内部页面流程
            MaintBi.report(new MaintData.Builder("4010100202").setSlotId(slotId).setUri(deepLinkUri)
                    .setType(2).setErrorCode(1).setMsg("startDeepLink#DeepLinkUri is empty").build());
        } else if (DeepLinkUtils.jumpDeeplink(activity, deepLinkUri)) {
            MaintBi.report(new MaintData.Builder("4010100202").setSlotId(slotId).setUri(deepLinkUri)
                    .setType(2).setErrorCode(0).build());
        } else {
            NativeAdLogger.instance.w("NativeAd", "startDeepLink#Is jump deeplink ex");
            // A failed deep link falls back to the store detail page even though the app is
            // installed.
            startAppMarketDetail(activity);
            MaintBi.report(new MaintData.Builder("4010100202").setSlotId(slotId).setUri(deepLinkUri)
                    .setType(2).setErrorCode(2).setMsg("startDeepLink#Is jump deeplink ex").build());
        }
    }

    /**
     * 跳转AG下载详情页面
     *
     * @param activity
     */
    public void startAppMarketDetail(Activity activity) {
        NativeAdLogger.instance.i("NativeAd",
                "startAppMarketDetail#Call startDownloadTaskV2() to jump AG detail");
        // Differs from NativeAdAppDownloadManager.startDownload in several ways: the install type
        // is "2000", the support function is 0, the slot id is set as referrer, and the media
        // package and signature come from the AgdAdManager config.
        StartDownloadV2IPCRequest request = new StartDownloadV2IPCRequest();
        request.setPackageName(packageName);
        request.setMediaPkg(AgdAdManager.getConfig().getMediaPkgName());
        request.setInstallType("2000");
        request.setDownloadFlag(1);
        request.setSupportFunction(0);
        request.setReferrer(slotId);
        request.setDownloadParams(getDownloadParams());
        JSONObject jsonObject = new JSONObject();
        try {
            // As in startDownload, a null signature only drops the key and the request still goes
            // out.
            jsonObject.put("mediaPkgSign", AgdAdManager.getConfig().getMediaPkgSign());
        } catch (JSONException e) {
            NativeAdLogger.instance.e("NativeAd", "input json data failed! JSONException");
        }
        request.setJsonData(jsonObject.toString());
        AgdManager.startDownloadTaskV2(activity, request, slotId, "native");
    }

    /**
     * 设置AdSlot
     */
    public void setAdSlot(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void bindDownloadTask(@NonNull DownloadApi.IAppDownloadListener appDownloadListener) {
        // The previous listener is removed first, so at most one status listener per ad is
        // registered, however often this is called.
        if (downloadTask != null) {
            DownloadCallbackManager.getInstance().removeListener(downloadTask);
        }
        downloadTask = new AppStatusDownloadListener(appDownloadListener, this);
        DownloadCallbackManager.getInstance().addListener(downloadTask);
    }

    public void unbindDownloadTask() {
        // destroy performs the same removal but leaves the field set. Only this method clears it.
        DownloadCallbackManager.getInstance().removeListener(downloadTask);
        downloadTask = null;
    }

    @Override
    public void destroy() {
        NativeAdLogger.instance.i("NativeAd", "native ad destroy");
        // Clears the open callback, drops the ad from the AgdAdManager cache by its unique id,
        // then detaches the download listener.
        downloadListener = null;
        // 移除广告缓存
        AgdAdManager.removeAd(getUniqueId());
        DownloadCallbackManager.getInstance().removeListener(downloadTask); // 解绑下载回调
    }

    @Override
    public String getAdAppName() {
        if (materialMeta != null && materialMeta.getAppInfo() != null) {
            return materialMeta.getAppInfo().getAppName();
        }
        return null;
    }

    @Override
    public Integer getAdCardShowFlag() {
        if (materialMeta != null && materialMeta.getCreative() != null) {
            return materialMeta.getCreative().getFastAppAdCardShowFlag();
        }
        return null;
    }

    @Override
    public String getAdSign() {
        // Defaults to "1" when there is no record. Otherwise it is the record's ad flag as text.
        String adSign = "1";
        if (materialMeta != null) {
            adSign = String.valueOf(materialMeta.getAdFlag());
        }
        return adSign;
    }

    @Override
    public AdSlot getAdSlot() {
        return this.adSlot;
    }

    @Override
    public String getAdSource() {
        return this.materialMeta.getAdSource();
    }

    @Override
    public String getCallToAction() {
        // Decision order: no record gives ""; no app info gives the creative button text or "";
        // package type 3 gives secondStringResId; an empty package gives ""; an installed app
        // gives secondStringResId; otherwise firstStringResId.
        if (materialMeta == null) {
            return "";
        }
        if (this.materialMeta.getAppInfo() == null) {
            return this.materialMeta.getCreative() != null
                    ? materialMeta.getCreative().getButtonText() : "";
        }

        if (materialMeta.getAppInfo().getPackageType() == 3) {
            return ApplicationWrapper.getInstance().getContext()
                    .getResources()
                    .getString(StringResIds2.secondStringResId);
        }
        if (TextUtils.isEmpty(getPackageName())) {
            return "";
        }
        if (CommonUtils.hasAppInstalled(ApplicationWrapper.getInstance().getContext(),
                getPackageName())) {
            return ApplicationWrapper.getInstance().getContext()
                    .getResources()
                    .getString(StringResIds2.secondStringResId);
        }
        return ApplicationWrapper.getInstance().getContext()
                .getResources()
                .getString(StringResIds2.firstStringResId);
    }

    @Override
    public int getCreativeType() {
        if (materialMeta != null && materialMeta.getCreative() != null) {
            return materialMeta.getCreative().getCreativeTypeCode();
        }
        return 0;
    }

    @Override
    public String getDescription() {
        String description = "";
        if (materialMeta.getCreative() != null) {
            description = materialMeta.getCreative().getSlogan();
        }
        return description;
    }

    @Override
    public String getDownloadParams() {
        String downloadParams = "";
        if (materialMeta.getAppInfo() != null) {
            downloadParams = materialMeta.getAppInfo().getDownloadParam();
        }
        return downloadParams;
    }

    @Override
    public Image getIcon() {
        // Prefers the app icon, then the creative icon. With neither, it returns an Image whose
        // URL was never set.
        Image image = new Image();
        String appIconUrl = "";
        AdAppInfo adAppInfo = materialMeta.getAppInfo();
        if (adAppInfo != null) {
            appIconUrl = adAppInfo.getIcon();
        } else if (materialMeta.getCreative() != null) {
            appIconUrl = materialMeta.getCreative().getIcon();
        } else {
            return image;
        }
        image.setImgUrl(appIconUrl);
        return image;

    }

    @Override
    public List<Image> getImages() {
        // Returns null without a creative, while getTitle and getDescription return "" in that
        // case.
        if (materialMeta.getCreative() != null) {
            return materialMeta.getCreative().getImages();
        }
        return null;
    }

    @Override
    public String getPackageName() {
        if (materialMeta.getAppInfo() != null) {
            return materialMeta.getAppInfo().getPackageName();
        }
        return "";
    }

    @Override
    public int getPlatformType() {
        return 1;
    }

    @Override
    public NativeAd getPpsNativeAd() {
        return null;
    }

    @Override
    public String getTitle() {
        if (materialMeta.getCreative() != null) {
            return materialMeta.getCreative().getTitle();
        }
        return "";
    }

    @Override
    public String getUniqueId() {
        // Used as the key when destroy removes this ad from AgdAdManager. It is "" for a null
        // record.
        if (materialMeta != null) {
            return materialMeta.getAdId();
        }
        return "";
    }

    @Override
    public Video getVideo() {
        if (materialMeta.getCreative() != null) {
            return materialMeta.getCreative().getVideo();
        }
        return null;
    }

    /**
     * 记录关闭事件
     */
    @Override
    public void onAdClose(List<String> adIds) {
        // Each event uses a type code matching its log text, "0", and detailId, and is reported
        // under slotId.
        OpenEventInfo eventInfo = new OpenEventInfo(8, "0", detailId);
        CoreApi.reportEvent(slotId, eventInfo);
        NativeAdLogger.instance.i("NativeAd", "onAdClose#eventType=8");
    }

    /**
     * 记录曝光事件
     */
    @Override
    public void recordExposureEvent() {
        OpenEventInfo eventInfo = new OpenEventInfo(1, "0", detailId);
        CoreApi.reportEvent(slotId, eventInfo);
        NativeAdLogger.instance.i("NativeAd", "recordExposureEvent#eventType=1");
    }

    /**
     * 记录开始展示事件
     */
    @Override
    public void recordShowStartEvent() {
        OpenEventInfo eventInfo = new OpenEventInfo(9, "0", detailId);
        CoreApi.reportEvent(slotId, eventInfo);
        NativeAdLogger.instance.i("NativeAd", "recordShowStartEvent#eventType=9");
    }

    public String getSlotId() {
        return slotId;
    }

    @Override
    public String toString() {
        return "NativeAd{"
                + "materialMeta=" + materialMeta
                + ", adSlot=" + adSlot
                + '}';
    }

    @Override
    public void triggerClick(Activity activity) {
        NativeAdLogger.instance.i("NativeAd",
                "triggerClick#Trigger click business promotion native ad");
        // With a null activity nothing is opened and no click is reported.
        if (activity == null) {
            NativeAdLogger.instance.w("NativeAd", "triggerClick#Media set activity is null");
            return;
        }
        // The open attempt comes first, then the click report, then the auto-download check. The
        // check runs whichever path openApp took.
        openApp(activity);

        //上报点击事件
        OpenEventInfo eventInfo = new OpenEventInfo(2, "0", detailId);
        CoreApi.reportEvent(slotId, eventInfo);
        // 自动下载应用
        if (NativeAdAppDownloadManager.getInstance().isAutoDownload()) {
            DownloadApi.start(activity, this);
        }
    }

    /**
     * Separate from the listener passed to bindDownloadTask. This one is only used for onAppOpen.
     */
    public void setDownloadListener(DownloadApi.IAppDownloadListener appDownloadListener) {
        this.downloadListener = appDownloadListener;
    }

}
