/*
 * Exposes HMS native ads to quick-app scripts: ads are requested through a lazily built loader,
 * every loaded ad is kept in a map keyed by its unique ID, and its fields are returned as JSON so
 * the script can refer to it later by that ID as adId. The report and download methods look the ad
 * up by adId and do nothing, or return null or -1, when the parameter, the ad or the instance
 * context is missing. Download progress and status events come through the shared
 * NativeAdDownloadManager and are passed on to the script callbacks stored here. Destroying the
 * module or its activity unregisters those listeners and destroys the stored ads.
 */
package com.huawei.fastapp.api.module.ad;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.quickgame.quickmodule.utils.PackInfoUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdModule extends AbstractAdvertisement {

    private static final String TAG = "NativeAdModule";

    /**
     * Optional key in the reportAdClick parameter that turns on automatic app download for the
     * click.
     */
    private static final String AUTO_DOWNLOAD_KEY = "isAutoDownload";

    /**
     * Sent as interactionType for every ad returned to the script.
     */
    private static final int INTERACTION_TYPE_NONE = 0;

    private NativeAd nativeAd;

    private NativeAdLoader nativeAdLoader;

    /**
     * Script callbacks keyed by callback ID, so registering the same callback twice keeps one
     * entry; every entry is invoked on each event.
     */
    private Map<String, JSCallback> onStatusChangedMap = new HashMap<>();

    private Map<String, JSCallback> onDownloadProgressMap = new HashMap<>();

    /**
     * Lookup table for the adId passed by scripts, filled on each successful load and emptied only
     * by destroyNativeAd; it also decides which download events are reported on newer platforms.
     */
    private Map<String, NativeAd> nativeAdMap;

    public NativeAdModule(String adUnitId) {
        this.adUnitId = adUnitId;
        nativeAdMap = new HashMap<>();
    }

    private boolean containsUniqueId(final String uniqueId) {
        return nativeAdMap.containsKey(uniqueId);
    }

    private void initNativeAdLoader() {
        // Leaves the loader null when there is no instance or context; load checks for that and
        // stops.
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            return;
        }

        NativeAdLoader.Builder builder =
                new NativeAdLoader.Builder(this.mWXSDKInstance.getContext(), this.adUnitId);

        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                nativeAd = ad;
                // The ad is stored before the callbacks run, so it is already in the map when a
                // script handles onLoad and reuses the returned adId.
                nativeAdMap.put(ad.getUniqueId(), ad);
                callbackLoad();
                callbackOnLoad(parseADInfo(ad));
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                // The SDK error code is translated before it reaches the script, and the raw code
                // is sent to BI.
                callbackOnError(transformErrorCode(errorCode));
                reportErrorToBI(errorCode, "init native ad error", mWXSDKInstance, TAG);
            }
        });

        nativeAdLoader = builder.build();
    }

    /**
     * Builds one ad's fields and wraps them as {adList: [ad]}, so the list always has exactly one
     * element.
     */
    private JSONObject parseADInfo(NativeAd nativeAd) {
        JSONObject ad = new JSONObject();
        ad.put("adId", nativeAd.getUniqueId());
        ad.put("title", nativeAd.getTitle());
        ad.put("desc", nativeAd.getDescription());
        ad.put("source", nativeAd.getAdSource());
        // icon is null when the ad has no icon or the icon has no URI.
        ad.put("icon", nativeAd.getIcon() != null && nativeAd.getIcon().getUri() != null
                ? nativeAd.getIcon().getUri().toString() : null);

        ad.put("logoUrl", "");

        JSONArray videoList = new JSONArray();
        // videoUrlList holds at most one URI.
        if (nativeAd.getVideo() != null && nativeAd.getVideo().getUri() != null) {
            videoList.add(nativeAd.getVideo().getUri().toString());
        }
        ad.put("videoUrlList", videoList);

        JSONArray videoRatioList = new JSONArray();
        // The ratio is added whenever a video exists, even without a URI, so for a video whose URI
        // is null videoUrlList is empty while videoRatio has one entry.
        if (nativeAd.getVideo() != null) {
            videoRatioList.add(nativeAd.getVideo().getAspectRatio());
        }
        ad.put("videoRatio", videoRatioList);
        ad.put("clickBtnTxt", nativeAd.getCallToAction());
        ad.put("creativeType", nativeAd.getCreativeType());
        ad.put("interactionType", INTERACTION_TYPE_NONE);

        JSONArray imgList = new JSONArray();
        List<Image> images = nativeAd.getImages();
        if (images != null) {
            for (Image image : images) {
                // Images without a URI are skipped, so imgUrlList can be shorter than the ad's
                // image list.
                if (image.getUri() != null) {
                    imgList.add(image.getUri().toString());
                }
            }
        }
        ad.put("imgUrlList", imgList);

        JSONArray adList = new JSONArray();
        adList.add(ad);

        JSONObject adInfo = new JSONObject();
        adInfo.put("adList", adList);

        return adInfo;
    }

    /**
     * Returns true when the input is unusable: a null param, or an adId that is missing or empty
     * (getString gives null for a missing key, which isEmpty treats as empty).
     */
    private boolean reportParamInvalid(JSONObject param) {
        if (param == null) {
            return true;
        }

        String adId = param.getString("adId");
        if (TextUtils.isEmpty(adId)) {
            return true;
        }

        return false;
    }

    @JSMethod(promise = false, uiThread = false)
    public void cancelDownload(JSONObject param) {
        if (reportParamInvalid(param)) {
            return;
        }

        // Only ads loaded by this module can be found; an adId from another module gives null
        // here.
        NativeAd ad = nativeAdMap.get(param.getString("adId"));
        if (ad == null) {
            FastLogUtils.i(TAG, "cancelDownload native ad not exist.");
            return;
        }

        // The context is checked only after the ad is found, so an unknown adId is logged as not
        // existing even when the instance is gone.
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            FastLogUtils.w(TAG, "cancelDownload instance is null");
            return;
        }

        NativeAdDownloadManager.getInstance().cancelDownload(mWXSDKInstance.getContext(), ad);
    }

    /**
     * This method is called when advertisements are destroyed.
     */
    @Override
    @JSMethod(uiThread = false)
    public void destroy() {
        destroyNativeAd();
    }

    public void destroyNativeAd() {
        // The listeners are removed from the shared manager first, so events stop being routed to
        // this module before its ads are destroyed.
        NativeAdDownloadManager.getInstance().removeDownloadProgressListener(this);
        NativeAdDownloadManager.getInstance().removeStatusChangedListener(this);
        onStatusChangedMap.clear();
        onDownloadProgressMap.clear();
        // Every ad loaded by this module is released, not only the latest one.
        for (NativeAd loadedAd : nativeAdMap.values()) {
            loadedAd.destroy();
        }
        nativeAdMap.clear();
        // The module is removed from AdModuleManager, which can run twice when both destroy and
        // onActivityDestroy are called; the second pass finds empty maps.
        AdModuleManager.getInstance().removeModule(adUnitId);
    }

    @JSMethod(promise = false, uiThread = false)
    public String getAppStatus(JSONObject param) {
        if (reportParamInvalid(param)) {
            // null is the failure result for every early exit; otherwise the SDK's status string
            // is returned unchanged.
            return null;
        }

        NativeAd ad = nativeAdMap.get(param.getString("adId"));
        if (ad == null) {
            FastLogUtils.i(TAG, "getAppStatus native ad not exist.");
            return null;
        }

        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            FastLogUtils.w(TAG, "getAppStatus instance is null");
            return null;
        }

        return NativeAdDownloadManager.getInstance().getAppStatus(mWXSDKInstance.getContext(), ad);
    }

    @JSMethod(promise = false, uiThread = false)
    public int getDownloadProgress(JSONObject param) {
        if (reportParamInvalid(param)) {
            // -1 is this method's failure result for every early exit; otherwise the SDK's
            // progress value is returned.
            return -1;
        }

        NativeAd ad = nativeAdMap.get(param.getString("adId"));
        if (ad == null) {
            FastLogUtils.i(TAG, "getDownloadProgress native ad not exist.");
            return -1;
        }

        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            FastLogUtils.w(TAG, "getDownloadProgress instance is null");
            return -1;
        }

        return NativeAdDownloadManager.getInstance().getDownloadProgress(mWXSDKInstance.getContext(), ad);
    }

    /**
     * This method is called to load an advertisement.
     */
    @Override
    @JSMethod(uiThread = false)
    public void load(JSCallback loadCallback) {
        super.load(loadCallback);
        // The loader is built at most once and reused; the second null check catches a failed
        // build.
        if (nativeAdLoader == null) {
            initNativeAdLoader();
        }
        if (nativeAdLoader == null) {
            FastLogUtils.w(TAG, "nativeAdLoader is null.");
            // This exit and the package-info exit below call no script callback, while the busy
            // case reports error 1100.
            return;
        }

        // A loader still busy with an earlier request rejects the new one with 1100, which goes to
        // both onError and BI.
        if (nativeAdLoader.isLoading()) {
            // You already load an native ad, and need to wait for that process to complete.
            callbackOnError(1100);
            reportErrorToBI(1100, "standard too often",
                    mWXSDKInstance, TAG);
            return;
        }

        // UPdate personalized ads and application package information.
        if (!updatePersonalizedAdAndPackageInfo()) {
            FastLogUtils.w(TAG, "quick app package info is null.");
            return;
        }

        // The outcome arrives later through the loaded and failed listeners set up in
        // initNativeAdLoader.
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    @JSMethod(promise = false, uiThread = false)
    public void offDownloadProgress(JSCallback callback) {
        // The argument is ignored: every progress callback is dropped and the module's listener is
        // unregistered, so a later onDownloadProgress must register again.
        onDownloadProgressMap.clear();
        NativeAdDownloadManager.getInstance().removeDownloadProgressListener(this);
    }

    @JSMethod(promise = false, uiThread = false)
    public void offStatusChanged(JSCallback callback) {
        // Like offDownloadProgress, this drops all status callbacks whatever callback is passed.
        onStatusChangedMap.clear();
        NativeAdDownloadManager.getInstance().removeStatusChangedListener(this);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Releases the same listeners and ads as destroy when the hosting activity ends.
        destroyNativeAd();
    }

    @JSMethod(promise = false, uiThread = false)
    public void onDownloadProgress(JSCallback callback) {
        if (callback != null) {
            onDownloadProgressMap.put(callback.getCallbackId(), callback);
            // Each call registers a new listener under this module, replacing the previous one in
            // the manager, so at most one forwards events for this module.
            NativeAdDownloadManager.getInstance().addDownloadProgressListener(this,
                    (progress, uniqueId) -> {

                        // From platform 1079 on, only ads loaded by this module are reported.
                        if (PackInfoUtils.getMinPlatform() >= 1079
                                && !containsUniqueId(uniqueId)) {
                            return;
                        }

                        // Once no callback remains, no payload is built.
                        if (onDownloadProgressMap.size() == 0) {
                            return;
                        }

                        // The payload carries the SDK's progress value together with the ad's
                        // uniqueId, which matches the adId returned by load.
                        JSONObject param = new JSONObject();
                        param.put("progress", progress);
                        param.put("uniqueId", uniqueId);
                        for (JSCallback entry : onDownloadProgressMap.values()) {
                            entry.invokeAndKeepAlive(param);
                        }
                    });
        }
    }

    @JSMethod(promise = false, uiThread = false)
    public void onStatusChanged(JSCallback callback) {
        if (callback != null) {
            onStatusChangedMap.put(callback.getCallbackId(), callback);
            // Registered under this module just as in onDownloadProgress, replacing any earlier
            // status listener.
            NativeAdDownloadManager.getInstance().addStatusChangedListener(this,
                    (status, uniqueId) -> {

                        // From platform 1079 on, only ads loaded by this module are reported.
                        if (PackInfoUtils.getMinPlatform() >= 1079
                                && !containsUniqueId(uniqueId)) {
                            return;
                        }

                        if (onStatusChangedMap.size() == 0) {
                            return;
                        }

                        // The payload carries the SDK's status string together with the uniqueId,
                        // so the script can tell which ad changed.
                        JSONObject param = new JSONObject();
                        param.put("status", status);
                        param.put("uniqueId", uniqueId);
                        for (JSCallback entry : onStatusChangedMap.values()) {
                            entry.invokeAndKeepAlive(param);
                        }
                    });
        }
    }

    @JSMethod(promise = false, uiThread = false)
    public void pauseDownload(JSONObject param) {
        if (reportParamInvalid(param)) {
            return;
        }

        NativeAd ad = nativeAdMap.get(param.getString("adId"));
        if (ad == null) {
            FastLogUtils.i(TAG, "pauseDownload native ad not exist.");
            return;
        }

        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            FastLogUtils.w(TAG, "pauseDownload instance is null");
            return;
        }

        // The pause request goes through the shared manager, which installs its SDK listener first
        // if it has not done so yet.
        NativeAdDownloadManager.getInstance().pauseDownload(mWXSDKInstance.getContext(), ad);
    }

    /**
     * Notify SDK the click event has occurred.
     *
     * @param param parameters containing the ad ID
     */
    @Override
    @JSMethod(uiThread = false)
    public void reportAdClick(JSONObject param) {
        if (reportParamInvalid(param)) {
            return;
        }

        NativeAd ad = nativeAdMap.get(param.getString("adId"));
        if (ad == null) {
            FastLogUtils.i(TAG, "reportAdClick native ad not exist.");
            return;
        }

        // The value is read as a string and parsed: "true" in any letter case, or a boolean true,
        // gives true, while a missing key or any other value such as "yes" gives false.
        boolean isAutoDownload = param.containsKey(AUTO_DOWNLOAD_KEY)
                ? Boolean.parseBoolean(param.getString(AUTO_DOWNLOAD_KEY)) : false;
        // The flag is set before triggerClick so that this click uses it.
        ad.setAutoDownloadApp(isAutoDownload);
        ad.triggerClick(null);
    }

    /**
     * Notify SDK the show event has occurred.
     */
    @Override
    @JSMethod(uiThread = false)
    public void reportAdShow(JSONObject param) {
        if (reportParamInvalid(param)) {
            return;
        }

        NativeAd ad = nativeAdMap.get(param.getString("adId"));
        if (ad == null) {
            FastLogUtils.i(TAG, "reportAdShow native ad not exist.");
            return;
        }

        // The show-start event is recorded before the impression, both without a view argument.
        ad.recordShowStartEvent(null);
        ad.recordImpressionEvent(null);
    }

    @JSMethod(promise = false, uiThread = false)
    public int resumeDownload(JSONObject param) {
        if (reportParamInvalid(param)) {
            return -1;
        }

        NativeAd ad = nativeAdMap.get(param.getString("adId"));
        if (ad == null) {
            FastLogUtils.i(TAG, "resumeDownload native ad not exist.");
            return -1;
        }

        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            FastLogUtils.w(TAG, "resumeDownload instance is null");
            return -1;
        }

        // Returns the SDK's result unchanged, or -1 when an earlier check fails.
        return NativeAdDownloadManager.getInstance().resumeDownload(mWXSDKInstance.getContext(), ad);
    }

    @JSMethod(promise = false, uiThread = false)
    public int startDownload(JSONObject param) {
        if (reportParamInvalid(param)) {
            return -1;
        }

        NativeAd ad = nativeAdMap.get(param.getString("adId"));
        if (ad == null) {
            FastLogUtils.i(TAG, "startDownload native ad not exist.");
            return -1;
        }

        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            FastLogUtils.w(TAG, "startDownload instance is null");
            return -1;
        }

        // Returns the SDK's result unchanged, or -1 when the param, the ad or the context is
        // missing.
        return NativeAdDownloadManager.getInstance().startDownload(mWXSDKInstance.getContext(), ad);
    }

}
