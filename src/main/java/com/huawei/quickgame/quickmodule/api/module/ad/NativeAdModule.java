/*
 * Connects a script-driven game runtime to native ads from the ads SDK. load() runs trial-mode,
 * context, blocking and busy checks, then asks a lazily built NativeAdLoader for an ad. The
 * loaded-ad listener stores each ad by its unique id and sends its fields to the script as an
 * adList JSON. Later calls look the ad up by that id to show or hide a download-button overlay,
 * start a download, query status or progress, and report shows and clicks. Status and progress
 * events fan out to every registered script callback. destroyNativeAd releases the listeners, ads
 * and overlays and unregisters the module.
 */
package com.huawei.quickgame.quickmodule.api.module.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.AppDownloadButtonStyle;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickgame.quickmodule.api.bean.AppDownloadButtonStyleBean;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;
import com.huawei.quickgame.quickmodule.utils.PackInfoUtils;
import com.tortetia.litegames.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NativeAdModule extends BaseNativeAdModule {
    private static final String TAG = "NativeAdModule";

    /**
     * Download-button heights in dp: SHORT_HEIGHT when the style's heightType is "short",
     * NORMAL_HEIGHT otherwise, both converted to pixels with dp2px.
     */
    private static final int NORMAL_HEIGHT = 40;

    private static final int SHORT_HEIGHT = 28;

    /**
     * Lower bound for horizontal padding, and the vertical padding a fixed-width button gets.
     */
    private static final int PADDING_ZERO = 0;

    /**
     * Value written as interactionType for every ad in parseADInfo.
     */
    private static final int INTERACTION_TYPE_NONE = 0;

    /**
     * Optional key in reportAdClick params; its value goes through Boolean.parseBoolean, so
     * anything but "true" in any letter case counts as false.
     */
    private static final String AUTO_DOWNLOAD_KEY = "isAutoDownload";

    /**
     * Built on the first load and then reused, so its isLoading state can reject overlapping
     * requests.
     */
    private NativeAdLoader nativeAdLoader;

    /**
     * Most recent ad delivered by the loader; parseADInfo reads the app info from this field.
     */
    private NativeAd nativeAd;

    /**
     * Download-button overlays keyed by ad unique id; written inside the UI-thread lambda of
     * showDownloadButtonNativeAd and read or removed on the calling thread.
     */
    private Map<String, NativeView> nativeViewMap = new ConcurrentHashMap<>();

    /**
     * Every loaded ad keyed by unique id; entries stay until destroyNativeAd, so ids handed to the
     * script remain usable by later calls.
     */
    private Map<String, NativeAd> nativeAdMap;

    /**
     * Script callbacks keyed by callback id, so registering the same callback twice keeps a single
     * entry.
     */
    private Map<String, JSCallback> onStatusChangedMap = new HashMap<>();

    private Map<String, JSCallback> onDownloadProgressMap = new HashMap<>();

    /**
     * Set when an error is raised while no onError callback is registered; onError later sends the
     * held 1004 error once and clears it.
     */
    private boolean isNeedSendOnError = false;

    public NativeAdModule(String adId) {
        adUnitId = adId;
        nativeAdMap = new HashMap<>();
        // Runs once per module, before any load.
        setRequestAdSource();
    }

    @JSMethod(uiThread = false)
    @Override
    public void load(JSCallback jsCallback) {
        // The base load runs before every check below, including the ones that return early.
        super.load(jsCallback);
        // In trial mode no request is made; the error is sent now or held by setCallBackError.
        if (AdModuleManager.isADInTrialMode()) {
            FastLogUtils.wF(TAG, "trial mode not show native ad");
            setCallBackError();
            return;
        }
        // Without an instance or context the 200 error goes straight to callbackOnError, and
        // nothing is reported to BI.
        if (mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            callbackOnError(200);
            return;
        }
        Context context = mQASDKInstance.getContext();
        // A blocked request ends here with an error and a maintain report, before the closed-time
        // stamp below is written.
        if (AdModuleManager.isShouldBlockAd("2")) {
            setCallBackError();
            GameBiReportUtil.reportAdMaintain(context, "1420100201", "2");
            FastLogUtils.w(TAG, "native ad intercept.");
            return;
        }
        // From here on the request counts as attempted: the report and timestamp are written even
        // if the loader then rejects it as busy.
        GameBiReportUtil.reportAdMaintain(context, "1420100101", "2");
        AdModuleManager.setAdClosedTime("2", System.currentTimeMillis());
        // Lazy build needs a context, so it waits for the first load that has one.
        if (nativeAdLoader == null) {
            initNativeAdLoader(context);
        }
        // A second load while one is pending fails with 1100 and is not queued.
        if (nativeAdLoader.isLoading()) {
            callbackOnError(1100);
            reportErrorToBI(1100, "standard too often",
                    this.mQASDKInstance, TAG, true);
            return;
        }
        // If the update fails, the method returns after only a log; no error callback is sent.
        if (!updatePersonalizedAdAndPackageInfo()) {
            FastLogUtils.w(TAG, "quick app package info is null.");
            return;
        }
        // The result arrives later through the listeners set in initNativeAdLoader.
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    /**
     * Used by the status and progress listeners to drop events for ads this module never loaded.
     */
    private boolean containsUniqueId(String uniqueId) {
        return nativeAdMap.containsKey(uniqueId);
    }

    private void initNativeAdLoader(Context context) {
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(context, adUnitId);
        // The ad is stored before the callbacks run, so a script reacting to onLoad can already
        // pass its id to the other methods.
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                nativeAd = ad;
                nativeAdMap.put(ad.getUniqueId(), ad);
                callbackLoad();
                callbackOnLoad(parseADInfo(ad));
            }
        }).setAdListener(new AdListener() {
            // The script gets the code mapped by transformErrorCode, while BI gets the raw code;
            // the last argument is true only for raw code 3.
            @Override
            public void onAdFailed(int errorCode) {
                callbackOnError(transformErrorCode(errorCode));
                reportErrorToBI(errorCode, "init native ad error", mQASDKInstance, TAG,
                        3 == errorCode);
            }
        });
        nativeAdLoader = builder.build();
    }

    /**
     * Builds a one-element adList from the ad. Missing icon yields null, missing app-info strings
     * become "", and absent video or images give empty arrays. Example: an ad with two images with
     * URIs and no video gives imgUrlList of two URLs, videoUrlList [] and videoRatio [].
     */
    private JSONObject parseADInfo(NativeAd ad) {
        JSONObject ret = new JSONObject();
        ret.put("adId", ad.getUniqueId());
        ret.put("title", ad.getTitle());
        ret.put("desc", ad.getDescription());
        ret.put("source", ad.getAdSource());
        // The icon URL is present only when both the icon and its URI exist.
        ret.put("icon", ad.getIcon() != null && ad.getIcon().getUri() != null ? ad.getIcon().getUri().toString() : null);
        ret.put("logoUrl", "");
        JSONArray videoUrlArray = new JSONArray();
        if (ad.getVideo() != null && ad.getVideo().getUri() != null) {
            videoUrlArray.add(ad.getVideo().getUri().toString());
        }
        ret.put("videoUrlList", videoUrlArray);
        JSONArray videoRatioArray = new JSONArray();
        // The aspect ratio is added whenever a video object exists, even if it has no URI, so
        // videoRatio can hold an entry while videoUrlList is empty.
        if (ad.getVideo() != null) {
            videoRatioArray.add(ad.getVideo().getAspectRatio());
        }
        ret.put("videoRatio", videoRatioArray);
        ret.put("clickBtnTxt", ad.getCallToAction());
        ret.put("creativeType", ad.getCreativeType());
        ret.put("interactionType", INTERACTION_TYPE_NONE);
        // App details come from the nativeAd field, not from the ad parameter.
        String appName = nativeAd.getAppInfo().getAppName();
        ret.put("appName", appName == null ? "" : appName);
        String versionName = nativeAd.getAppInfo().getVersionName();
        ret.put("versionName", versionName == null ? "" : versionName);
        String developerName = nativeAd.getAppInfo().getDeveloperName();
        ret.put("developerName", developerName == null ? "" : developerName);
        String appDetailUrl = nativeAd.getAppInfo().getAppDetailUrl();
        ret.put("appDetailUrl", appDetailUrl == null ? "" : appDetailUrl);
        String permissionUrl = nativeAd.getAppInfo().getPermissionUrl();
        ret.put("permissionUrl", permissionUrl == null ? "" : permissionUrl);
        String privacyLink = nativeAd.getAppInfo().getPrivacyLink();
        ret.put("privacyUrl", privacyLink == null ? "" : privacyLink);
        JSONArray imageUrlArray = new JSONArray();
        List<Image> imageList = ad.getImages();
        if (imageList != null) {
            // Images whose URI is null are skipped, so imgUrlList can be shorter than the image
            // list.
            for (Image image : imageList) {
                if (image.getUri() != null) {
                    imageUrlArray.add(image.getUri().toString());
                }
            }
        }
        ret.put("imgUrlList", imageUrlArray);
        // The single ad is wrapped as {"adList":[{...}]} for the script.
        JSONArray adArray = new JSONArray();
        adArray.add(ret);
        JSONObject adListJsonObj = new JSONObject();
        adListJsonObj.put("adList", adArray);

        return adListJsonObj;
    }

    /**
     * With no onError callback yet, the error is only flagged and sent when one registers. Several
     * held errors collapse into one, because the state is a single boolean.
     */
    private void setCallBackError() {
        if (onErrorMap == null || onErrorMap.size() == 0) {
            isNeedSendOnError = true;
            FastLogUtils.iF(TAG, "native ad intercept without callbackOnError.");
        } else {
            callbackOnError(1004);
        }
    }

    @Override
    @JSMethod(uiThread = false)
    public int showDownloadButtonNativeAd(JSONObject downloadButtonStyle, String uniqueId) {
        NativeAd ad = nativeAdMap.get(uniqueId);
        if (ad == null) {
            FastLogUtils.wF(TAG, "showDownloadButtonNativeAd native ad not exist.");
            return 200;
        }
        if (downloadButtonStyle.get("left") == null || downloadButtonStyle.get("top") == null) {
            FastLogUtils.wF(TAG, "left or top is null");
            return 202;
        }
        Context context = mQASDKInstance.getContext();
        AppDownloadButtonStyleBean appDownloadButtonStyleBean;
        try {
            // Any conversion failure in this block is caught and turned into 202.
            appDownloadButtonStyleBean = downloadButtonStyle.toJavaObject(AppDownloadButtonStyleBean.class);
            // processingStroke is converted from dp only when the caller left it out. A value the
            // caller supplies is used as given.
            if (downloadButtonStyle.get("processingStroke") == null) {
                appDownloadButtonStyleBean.setProcessingStroke(dp2px(context, appDownloadButtonStyleBean.getProcessingStroke()));
            }
        } catch (Exception e) {
            FastLogUtils.wF(TAG, "downloadButtonStyle param is error.");
            return 202;
        }

        if (context instanceof Activity) {
            View decorView = ((Activity)context).getWindow().getDecorView();
            if (decorView instanceof ViewGroup) {
                final AppDownloadButtonStyleBean styleBean = appDownloadButtonStyleBean;
                ((Activity) context).runOnUiThread(() -> {
                    // One overlay per ad id: a repeat call reuses the existing view with its first
                    // style, and re-adds it only if it has been detached.
                    NativeView nativeView = nativeViewMap.get(uniqueId);
                    if (nativeView == null) {
                        nativeView = createAppDownloadButtonAdView(ad, (ViewGroup) decorView, styleBean);
                        nativeViewMap.put(uniqueId, nativeView);
                    }
                    if (nativeView.getParent() == null) {
                        ((ViewGroup) decorView).addView(nativeView);
                    }
                });
            } else {
                return 200;
            }
        } else {
            return 200;
        }
        return 0;
    }

    /**
     * Inflates the ad container and places one styled AppDownloadButton in it, positioned by
     * margins. Example at density 2 with heightType "short": height 56 px, textSize 60 is capped
     * to 56, and a non-fixed width gets vertical padding (56-56)/2 = 0. With textSize 40 that
     * padding is 8.
     */
    private NativeView createAppDownloadButtonAdView(NativeAd ad, ViewGroup decorView, AppDownloadButtonStyleBean appDownloadButtonStyleBean) {
        NativeView nativeAdView = (NativeView) LayoutInflater.from(decorView.getContext())
                .inflate(R.layout.native_ad_download_view, null)
                .findViewById(R.id.native_ad_download_view);
        nativeAdView.setNativeAd(ad);
        AppDownloadButton appDownloadButton = new AppDownloadButton(decorView.getContext());
        // Only the height is converted from dp; width, margins and padding from the style are used
        // as given.
        int dptHeight = dp2px(decorView.getContext(), "short".equals(appDownloadButtonStyleBean.getHeightType()) ? SHORT_HEIGHT : NORMAL_HEIGHT);
        // Text size never exceeds the button height in pixels.
        int textSize = Math.min(appDownloadButtonStyleBean.getTextSize(), dptHeight);
        appDownloadButton.setTextSize(textSize);
        if (appDownloadButtonStyleBean.getFont() != null) {
            appDownloadButton.setFontFamily(appDownloadButtonStyleBean.getFont());
        }
        // Colors and backgrounds are set before refreshAppStatus, so the first status rendering
        // already uses them.
        appDownloadButton.setAppDownloadButtonStyle(new CustomAppDownloadButtonStyle(decorView.getContext() ,appDownloadButtonStyleBean));
        appDownloadButton.refreshAppStatus();
        appDownloadButton.setLayoutParams(new RelativeLayout.LayoutParams(
                appDownloadButtonStyleBean.getWidth(), dptHeight));

        // Negative horizontal padding is clamped to 0.
        int horizontalPadding = Math.max(appDownloadButtonStyleBean.getHorizontalPadding(), PADDING_ZERO);
        int verticalPadding;
        // A fixed width disables width resetting and uses no vertical padding. Otherwise maxWidth
        // and minWidth apply only when they aren't -1, and the text is centered vertically by the
        // padding.
        if (appDownloadButtonStyleBean.isFixedWidth()) {
            appDownloadButton.setFixedWidth(true);
            appDownloadButton.setResetWidth(false);
            verticalPadding = PADDING_ZERO;
        } else {
            appDownloadButton.setFixedWidth(false);
            if (appDownloadButtonStyleBean.getMaxWidth() != -1) {
                appDownloadButton.setMaxWidth(appDownloadButtonStyleBean.getMaxWidth());
            }
            if (appDownloadButtonStyleBean.getMinWidth() != -1) {
                appDownloadButton.setMinWidth(appDownloadButtonStyleBean.getMinWidth());
            }
            verticalPadding = (dptHeight - textSize) / 2;
        }
        appDownloadButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        appDownloadButton.updateLayoutHeight();
        appDownloadButton.setVisibility(View.VISIBLE);
        // The container wraps its content and is positioned inside the decor view by the left and
        // top margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = appDownloadButtonStyleBean.getLeft();
        layoutParams.topMargin = appDownloadButtonStyleBean.getTop();
        nativeAdView.setLayoutParams(layoutParams);
        // Clears the inflated children so that the download button is the container's only child.
        nativeAdView.removeAllViews();
        nativeAdView.addView(appDownloadButton);
        // A failed register is only logged; the view is still returned and shown.
        if (!nativeAdView.register(appDownloadButton)) {
            FastLogUtils.i(TAG, "Native ad nativeView.register failed ");
        }
        return nativeAdView;
    }

    @Override
    @JSMethod(uiThread = false)
    public int hideDownloadButtonNativeAd(String uniqueId) {
        NativeView nativeView = nativeViewMap.get(uniqueId);
        if (nativeView == null) {
            FastLogUtils.i(TAG, "hideDownloadButtonNativeAd downloadButton not exist.");
            return 200;
        }
        Context context = mQASDKInstance.getContext();
        if (context instanceof Activity) {
            View decorView = ((Activity)context).getWindow().getDecorView();
            if (decorView instanceof ViewGroup) {
                ((Activity) context).runOnUiThread(() -> ((ViewGroup) decorView).removeView(nativeView));
                nativeViewMap.remove(uniqueId);
                return 0;
            } else {
                return 200;
            }
        } else {
            return 200;
        }
    }

    /**
     * Converts dp to pixels and truncates. Example: 40 dp at density 2.75 gives 110 px.
     */
    private int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    @JSMethod(promise = false, uiThread = false)
    public int startDownload(JSONObject params) {
        FastLogUtils.iF(TAG, "startDownload Invoked");
        if (paramInvalid(params)) {
            FastLogUtils.i(TAG, "startDownload adId is null.");
            return -1;
        }
        NativeAd ad = nativeAdMap.get(params.getString("adId"));
        if (ad == null) {
            FastLogUtils.i(TAG, "startDownload native ad not exist.");
            return -1;
        }
        if (mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            FastLogUtils.w(TAG, "startDownload instance is null");
            return -1;
        }
        GameBiReportUtil.reportMaintainEvent(mQASDKInstance.getContext(), "2460100201", null);
        ad.triggerClick(null);
        return 0;
    }

    @Override
    @JSMethod(promise = false, uiThread = false)
    public void pauseDownload(JSONObject params) {
        FastLogUtils.iF(TAG, "pauseDownload Invoked");
    }

    @Override
    @JSMethod(promise = false, uiThread = false)
    public int resumeDownload(JSONObject params) {
        FastLogUtils.iF(TAG, "resumeDownload Invoked");
        return 0;
    }

    @Override
    @JSMethod(promise = false, uiThread = false)
    public void cancelDownload(JSONObject params) {
        FastLogUtils.iF(TAG, "cancelDownload Invoked");
    }

    @Override
    @JSMethod(promise = false, uiThread = false)
    public String getAppStatus(JSONObject params) {
        if (paramInvalid(params)) {
            FastLogUtils.i(TAG, "getAppStatus adId is null.");
            return null;
        }
        NativeAd ad = nativeAdMap.get(params.getString("adId"));
        if (ad == null) {
            FastLogUtils.i(TAG, "getAppStatus native ad not exist.");
            return null;
        }
        if (mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            FastLogUtils.w(TAG, "getAppStatus instance is null");
            return null;
        }
        return NativeAdDownloadManager.getInstance().getAppStatus(mQASDKInstance.getContext(), ad);
    }

    @Override
    @JSMethod(promise = false, uiThread = false)
    public int getDownloadProgress(JSONObject params) {
        if (paramInvalid(params)) {
            FastLogUtils.i(TAG, "getDownloadProgress adId is null.");
            return -1;
        }
        NativeAd ad = nativeAdMap.get(params.getString("adId"));
        if (ad == null) {
            FastLogUtils.i(TAG, "getDownloadProgress native ad not exist.");
            return -1;
        }
        if (mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            FastLogUtils.w(TAG, "getDownloadProgress instance is null");
            return -1;
        }
        return NativeAdDownloadManager.getInstance().getDownloadProgress(mQASDKInstance.getContext(), ad);
    }

    @Override
    @JSMethod(promise = false, uiThread = false)
    public void onStatusChanged(JSCallback jsCallback) {
        if (jsCallback != null) {
            onStatusChangedMap.put(jsCallback.getCallbackId(), jsCallback);
            NativeAdDownloadManager.getInstance().addStatusChangedListener(this, (status, uniqueId) -> {
                    // When the minimum platform is at least 1079, events for ids not in
                    // nativeAdMap are dropped; below that, every event is forwarded.
                    if (PackInfoUtils.getMinPlatform() >= 1079 && !containsUniqueId(uniqueId)) {
                        return;
                    }
                    if (onStatusChangedMap.size() == 0) {
                        return;
                    }
                    JSONObject info = new JSONObject();
                    info.put("status", status);
                    info.put("uniqueId", uniqueId);
                    for (JSCallback callback : onStatusChangedMap.values()) {
                        callback.invokeAndKeepAlive(info);
                    }
                }
            );
        }
    }

    @Override
    @JSMethod(promise = false, uiThread = false)
    public void offStatusChanged(JSCallback jsCallback) {
        // The argument is ignored: every status callback is cleared and the module's listener
        // removed.
        onStatusChangedMap.clear();
        NativeAdDownloadManager.getInstance().removeStatusChangedListener(this);
    }

    @Override
    @JSMethod(promise = false, uiThread = false)
    public void onDownloadProgress(JSCallback jsCallback) {
        if (jsCallback != null) {
            onDownloadProgressMap.put(jsCallback.getCallbackId(), jsCallback);
            NativeAdDownloadManager.getInstance().addDownloadProgressListener(this, (progress, uniqueId) -> {
                    if (PackInfoUtils.getMinPlatform() >= 1079 && !containsUniqueId(uniqueId)) {
                        return;
                    }
                    if (onDownloadProgressMap.size() == 0) {
                        return;
                    }
                    JSONObject info = new JSONObject();
                    info.put("progress", progress);
                    info.put("uniqueId", uniqueId);
                    for (JSCallback callback : onDownloadProgressMap.values()) {
                        callback.invokeAndKeepAlive(info);
                    }
                }
            );
        }
    }

    @Override
    @JSMethod(promise = false, uiThread = false)
    public void offDownloadProgress(JSCallback jsCallback) {
        // Clears every progress callback regardless of the argument.
        onDownloadProgressMap.clear();
        NativeAdDownloadManager.getInstance().removeDownloadProgressListener(this);
    }

    @Override
    @JSMethod(uiThread = false)
    public void reportAdShow(JSONObject params) {
        if (paramInvalid(params)) {
            FastLogUtils.i(TAG, "reportAdShow adId is null.");
            return;
        }
        NativeAd ad = nativeAdMap.get(params.getString("adId"));
        if (ad == null) {
            FastLogUtils.i(TAG, "reportAdShow native ad not exist.");
            return;
        }
        ad.recordShowStartEvent(null);
        ad.recordImpressionEvent(null);
    }

    @Override
    @JSMethod(uiThread = false)
    public void reportAdClick(JSONObject params) {
        if (paramInvalid(params)) {
            FastLogUtils.i(TAG, "reportAdClick adId is null.");
            return;
        }
        NativeAd ad = nativeAdMap.get(params.getString("adId"));
        if (ad == null) {
            FastLogUtils.i(TAG, "reportAdClick native ad not exist.");
            return;
        }
        boolean isAutoDownload = false;
        if (params.containsKey(AUTO_DOWNLOAD_KEY)) {
            isAutoDownload = Boolean.parseBoolean(params.getString(AUTO_DOWNLOAD_KEY));
        }
        ad.setAutoDownloadApp(isAutoDownload);
        ad.triggerClick(null);
        FastLogUtils.i(TAG, "reportAdClick native ad click");
        reportAdRevenueChannel(adUnitId, "2");
        if (mQASDKInstance != null && mQASDKInstance.getContext() != null) {
            Context context = mQASDKInstance.getContext();
            GameBiReportUtil.reportAdInfo(context, "2");
            GameBiReportUtil.reportAdMaintain(context, "1420100501", "2");
        }
    }

    @Override
    @JSMethod(uiThread = false)
    public void destroy() {
        destroyNativeAd();
    }

    /**
     * Listeners are removed first, so no status or progress event reaches the cleared callbacks
     * during teardown. Next the ads are destroyed, the overlays are hidden, and the module is
     * unregistered by its ad unit id.
     */
    public void destroyNativeAd() {
        NativeAdDownloadManager.getInstance().removeDownloadProgressListener(this);
        NativeAdDownloadManager.getInstance().removeStatusChangedListener(this);
        onStatusChangedMap.clear();
        onDownloadProgressMap.clear();
        for (NativeAd loadedAd : nativeAdMap.values()) {
            loadedAd.destroy();
        }
        nativeAdMap.clear();
        // hideDownloadButtonNativeAd removes entries while this loop runs; the ConcurrentHashMap
        // key iterator does not throw on concurrent removal.
        for (String uniqueId : nativeViewMap.keySet()) {
            hideDownloadButtonNativeAd(uniqueId);
        }
        nativeViewMap.clear();
        AdModuleManager.getInstance().removeModule(adUnitId);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        destroyNativeAd();
    }

    @Override
    @JSMethod(uiThread = false)
    public void onError(JSCallback jsCallback) {
        // After registering, this sends any error held by setCallBackError, once.
        super.onError(jsCallback);
        if (isNeedSendOnError) {
            callbackOnError(1004);
            isNeedSendOnError = false;
            FastLogUtils.iF(TAG, "native ad intercept callbackOnError.");
        }
    }

    /**
     * Builds the button drawables for each state from the style bean. Normal uses a
     * pressed/released StateListDrawable. Processing layers a stroked background under a fill
     * clipped horizontally from the start edge, where the clip level decides how much fill shows.
     * Installing uses a single rounded drawable.
     */
    private class CustomAppDownloadButtonStyle extends AppDownloadButtonStyle {
        public CustomAppDownloadButtonStyle(Context context, AppDownloadButtonStyleBean appDownloadButtonStyleBean) {
            super(context);
            try {
                // Color.parseColor throws on a malformed or null color. The catch below then skips
                // the remaining setters, while those already applied stay.
                normalStyle.setTextColor(Color.parseColor(appDownloadButtonStyleBean.getNormalTextColor()));
                processingStyle.setTextColor(Color.parseColor(appDownloadButtonStyleBean.getProcessingTextColor()));
                installingStyle.setTextColor(Color.parseColor(appDownloadButtonStyleBean.getInstallingTextColor()));
                // The corner radius is converted from dp, while stroke widths are used as stored
                // in the bean.
                int cornerRadius = dp2px(context, appDownloadButtonStyleBean.getCornerRadius());
                StateListDrawable stateListDrawable = new StateListDrawable();
                GradientDrawable gradientDrawableRelease = new GradientDrawable();
                gradientDrawableRelease.setColor(Color.parseColor(appDownloadButtonStyleBean.getNormalBackground()));
                gradientDrawableRelease.setCornerRadius(cornerRadius);
                gradientDrawableRelease.setStroke(appDownloadButtonStyleBean.getNormalStroke(),
                        Color.parseColor(appDownloadButtonStyleBean.getNormalStrokeCorlor()));
                GradientDrawable gradientDrawablePressed = new GradientDrawable();
                gradientDrawablePressed.setColor(Color.parseColor(appDownloadButtonStyleBean.getPressedColor()));
                gradientDrawablePressed.setCornerRadius(cornerRadius);
                // The pressed state reuses the normal stroke width and color.
                gradientDrawablePressed.setStroke(appDownloadButtonStyleBean.getNormalStroke(),
                        Color.parseColor(appDownloadButtonStyleBean.getNormalStrokeCorlor()));
                // The released drawable matches any state without pressed; the pressed drawable
                // covers the pressed state.
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, gradientDrawableRelease);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawablePressed);
                normalStyle.setBackground(stateListDrawable);
                GradientDrawable gradientDrawableProcessStroke = new GradientDrawable();
                gradientDrawableProcessStroke.setColor(Color.parseColor(appDownloadButtonStyleBean.getProcessingBackground()));
                gradientDrawableProcessStroke.setCornerRadius(cornerRadius);
                gradientDrawableProcessStroke.setStroke(appDownloadButtonStyleBean.getProcessingStroke(),
                        Color.parseColor(appDownloadButtonStyleBean.getProcessingStrokeCorlor()));
                GradientDrawable gradientDrawableProcess = new GradientDrawable();
                gradientDrawableProcess.setColor(Color.parseColor(appDownloadButtonStyleBean.getProcessingColor()));
                gradientDrawableProcess.setCornerRadius(cornerRadius);
                // Both layers share the corner radius, so the clipped fill follows the rounded
                // outline of the stroked background.
                Drawable[] layers = {gradientDrawableProcessStroke, new ClipDrawable(gradientDrawableProcess,
                        Gravity.START, ClipDrawable.HORIZONTAL)};
                LayerDrawable layerDrawableProcessing = new LayerDrawable(layers);
                processingStyle.setBackground(layerDrawableProcessing);
                GradientDrawable gradientDrawableInstalling = new GradientDrawable();
                gradientDrawableInstalling.setColor(Color.parseColor(appDownloadButtonStyleBean.getInstallingBackground()));
                gradientDrawableInstalling.setCornerRadius(cornerRadius);
                gradientDrawableInstalling.setStroke(appDownloadButtonStyleBean.getInstallingStroke(),
                        Color.parseColor(appDownloadButtonStyleBean.getInstallingStrokeCorlor()));
                installingStyle.setBackground(gradientDrawableInstalling);
            } catch (Throwable e) {
                FastLogUtils.w(TAG, "Native ad Throwable. ");
            }
        }
    }
}
