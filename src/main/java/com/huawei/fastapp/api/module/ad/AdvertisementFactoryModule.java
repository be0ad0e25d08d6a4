/*
 * Exposes to quick-app JavaScript a module that hands out per-ad-unit module factories and adjusts
 * shared ad request options and user consent. Each create method checks that params carry a
 * non-empty adUnitId. It then looks the id up in the AdModuleManager singleton and either
 * registers a new DynaTypeModuleFactory for the matching ad module class or reuses the cached one.
 * The option setters all go through updateRequestOptions, which copies the current HwAds request
 * options, stamps them with the top quick app's name, package and version, applies one change and
 * writes them back. Consent calls use the Consent singleton for the instance's context, tagged
 * with the top app's package name, and report results through JS callbacks.
 */
package com.huawei.fastapp.api.module.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.ads.App;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.RequestOptions;
import com.huawei.hms.ads.consent.bean.AdProvider;
import com.huawei.hms.ads.consent.constant.ConsentStatus;
import com.huawei.hms.ads.consent.inter.Consent;
import com.huawei.hms.ads.consent.inter.ConsentUpdateListener;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.util.List;

public class AdvertisementFactoryModule extends QAModule {
    private static final String TAG = "AdvertisementFactoryModule";

    /**
     * Selects which single request option updateRequestOptions changes; CONTENT_CLASSIFICATION is
     * the only tag whose value is passed on as a string, the others are parsed as integers first.
     */
    private enum UpdateTag {
        CHILD_PROTECTION,
        UNDER_AGE,
        CONTENT_CLASSIFICATION,
        PERSONALIZED_AD,
    }

    /**
     * Builds the ads SDK App descriptor from whichever quick app AppLifecycleManager reports as
     * top, copying its name, package name and version name; returns null when no package is on
     * top.
     */
    private App getAdsAppInfo() {
        AppPackageInfo quickAppInfo = AppLifecycleManager.instance.getTopPackageInfo();
        if (quickAppInfo == null) {
            FastLogUtils.e("package info is null.");
            return null;
        }
        App app = new App();
        app.setName__(quickAppInfo.getName());
        app.setPkgname__(quickAppInfo.getPackageName());
        app.setVersion__(quickAppInfo.getVersionName());

        return app;
    }

    /**
     * Starts from the request options HwAds currently holds, so options set by earlier calls carry
     * over, then stamps them with the top app's info; null means no app is on top and the caller
     * must skip the update.
     */
    private RequestOptions.Builder getRequestOptionsBuilder() {
        App adsAppInfo = getAdsAppInfo();
        if (null == adsAppInfo) {
            FastLogUtils.e("fast app info is null.");
            return null;
        }
        RequestOptions.Builder builder = HwAds.getRequestOptions().toBuilder();
        builder.setApp(adsAppInfo);
        return builder;
    }

    /**
     * Null callbacks are ignored, so JS callers may omit the callback.
     */
    private void callbackJs(JSCallback callback, Result.Payload resultPayload) {
        if (callback != null) {
            callback.invoke(resultPayload);
        }
    }

    /**
     * Shapes the consent result for JS as {consentStatus, isNeedConsent, AdProviderList}, each
     * provider becoming {id, name, privacyPolicyUrl, serviceArea}; a null or empty provider list
     * yields an empty array rather than a missing key.
     */
    private JSONObject parseAdProviderInfo(ConsentStatus status, boolean newNeedConsent,
            List<AdProvider> adProviderList) {
        JSONObject response = new JSONObject();
        JSONArray adProviderArray = new JSONArray();
        response.put("consentStatus", status.getValue());
        response.put("isNeedConsent", newNeedConsent);
        if (adProviderList != null && adProviderList.size() > 0) {
            for (int i = 0; i < adProviderList.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("id", adProviderList.get(i).getId());
                object.put("name", adProviderList.get(i).getName());
                object.put("privacyPolicyUrl", adProviderList.get(i).getPrivacyPolicyUrl());
                object.put("serviceArea", adProviderList.get(i).getServiceArea());
                adProviderArray.add(object);
            }
        }
        response.put("AdProviderList", adProviderArray);
        return response;
    }

    /**
     * Returns the Consent singleton for the context after tagging it with the top app's package
     * name only, or null when no app is on top; every consent call below goes through here so the
     * package is set before use.
     */
    private Consent getConsentAndSetAppInfo(Context context) {
        com.huawei.hms.ads.consent.bean.App fastAppInfo = getFastAppInfo();
        if (fastAppInfo == null) {
            return null;
        }
        Consent consent = Consent.getInstance(context);
        consent.setAppInfo(fastAppInfo);
        return consent;
    }

    private com.huawei.hms.ads.consent.bean.App getFastAppInfo() {
        AppPackageInfo appInfo = AppLifecycleManager.instance.getTopPackageInfo();
        if (appInfo == null) {
            FastLogUtils.e(TAG, "no package info .");
            return null;
        }
        com.huawei.hms.ads.consent.bean.App fastAppName = new com.huawei.hms.ads.consent.bean.App();
        fastAppName.setPkgname__(appInfo.getPackageName());
        return fastAppName;
    }

    /**
     * Parsing happens before the builder is fetched, so a bad number such as "abc" throws
     * NumberFormatException, is logged to both the log and the IDE, and leaves the stored HwAds
     * options unchanged.
     */
    private void updateRequestOptions(UpdateTag updateTag, String value) {
        try {
            RequestOptions.Builder builder = null;
            switch (updateTag) {
                case CHILD_PROTECTION:
                    Integer tag = Integer.parseInt(value);
                    builder = getRequestOptionsBuilder();
                    if (builder != null) {
                        builder.setTagForChildProtection(tag);
                    }
                    break;
                case UNDER_AGE:
                    Integer underAgeTag = Integer.parseInt(value);
                    builder = getRequestOptionsBuilder();
                    if (builder != null) {
                        builder.setTagForUnderAgeOfPromise(underAgeTag);
                    }
                    break;
                case CONTENT_CLASSIFICATION:
                    builder = getRequestOptionsBuilder();
                    if (builder != null) {
                        builder.setAdContentClassification(value);
                    }
                    break;
                case PERSONALIZED_AD:
                    Integer personalizedAd = Integer.parseInt(value);
                    builder = getRequestOptionsBuilder();
                    if (builder != null) {
                        builder.setNonPersonalizedAd(personalizedAd);
                    }
                    break;
                default:
                    break;
            }
            // Writing back is what makes the change reach later ad requests; builder stays null
            // when no app is on top, and then nothing is written.
            if (builder != null) {
                HwAds.setRequestOptions(builder.build());
            }
        } catch (NumberFormatException e) {
            FastLogUtils.e("updateRequestOptions NumberFormatException");
            FastLogUtils.print2Ide(Log.ERROR, "param parse error: NumberFormatException");
        }
    }

    /**
     * Rejects a null params object or a missing or empty adUnitId, logging the calling method's
     * name; the create methods then return null to JS.
     */
    private boolean validateParams(String methodName, JSONObject params) {
        if (params == null) {
            FastLogUtils.eF(TAG, methodName + "() params error!");
            return false;
        }
        String adUnitId = params.getString("adUnitId");
        if (TextUtils.isEmpty(adUnitId)) {
            FastLogUtils.eF(TAG, methodName + "() params error!");
            return false;
        }

        return true;
    }

    /**
     * Factories are cached in AdModuleManager keyed only by adUnitId, so a second call with the
     * same id returns whatever factory was registered under it, whatever ad type it was made for.
     */
    @JSMethod(uiThread = false, promise = false)
    public DynaTypeModuleFactory createBannerAd(Object params) {
        // Params that are not a JSON object return null without logging.
        if (params instanceof JSONObject) {
            JSONObject bannerParams = (JSONObject) params;
            if (!validateParams("createBannerAd", bannerParams)) {
                return null;
            }
            String adUnitId = bannerParams.getString("adUnitId");
            AdModuleManager manager = AdModuleManager.getInstance();
            DynaTypeModuleFactory moduleFactory = manager.getModule(adUnitId);

            if (null == moduleFactory) {
                moduleFactory = new DynaTypeModuleFactory<>(BannerAdModule.class, new Object[] {adUnitId,
                        bannerParams});
                manager.addModule(adUnitId, moduleFactory);
            } else {
                // Unlike the other create methods, a reused banner factory has its arguments
                // replaced with the latest bannerParams, not just its exist flag set.
                moduleFactory.setArgs(adUnitId, bannerParams);
                moduleFactory.setExist(true);
            }
            return moduleFactory;
        }
        return null;
    }

    @JSMethod(uiThread = false, promise = false)
    public DynaTypeModuleFactory createInterstitialAd(JSONObject params) {
        if (!validateParams("createInterstitialAd", params)) {
            return null;
        }
        String adUnitId = params.getString("adUnitId");
        AdModuleManager manager = AdModuleManager.getInstance();
        DynaTypeModuleFactory moduleFactory = manager.getModule(adUnitId);

        if (null == moduleFactory) {
            // Interstitial factories carry only the adUnitId; on reuse only the exist flag is set.
            moduleFactory = new DynaTypeModuleFactory<>(InterstitialAdModule.class, new Object[] {adUnitId});
            manager.addModule(adUnitId, moduleFactory);
        } else {
            moduleFactory.setExist(true);
        }

        return moduleFactory;
    }

    @JSMethod(uiThread = false, promise = false)
    public DynaTypeModuleFactory createNativeAd(JSONObject params) {
        if (!validateParams("createNativeAd", params)) {
            return null;
        }
        String adUnitId = params.getString("adUnitId");
        AdModuleManager manager = AdModuleManager.getInstance();
        DynaTypeModuleFactory moduleFactory = manager.getModule(adUnitId);

        // Native factories are returned as cached on reuse, without setExist.
        if (null == moduleFactory) {
            moduleFactory = new DynaTypeModuleFactory<>(NativeAdModule.class, new Object[] {adUnitId});
            manager.addModule(adUnitId, moduleFactory);
        }

        return moduleFactory;
    }

    @JSMethod(uiThread = false, promise = false)
    public DynaTypeModuleFactory createRewardedVideoAd(JSONObject params) {
        if (!validateParams("createRewardedVideoAd", params)) {
            return null;
        }
        String adUnitId = params.getString("adUnitId");
        AdModuleManager manager = AdModuleManager.getInstance();
        DynaTypeModuleFactory moduleFactory = manager.getModule(adUnitId);

        // Rewarded video factories, like native ones, are returned as cached on reuse, without
        // setExist.
        if (null == moduleFactory) {
            moduleFactory = new DynaTypeModuleFactory<>(RewardedVideoAdModule.class, new Object[] {adUnitId});
            manager.addModule(adUnitId, moduleFactory);
        }

        return moduleFactory;
    }

    @JSMethod(uiThread = false)
    public void requestConsentUpdate(JSCallback jsCallback) {
        // Each branch ends by reporting to jsCallback: success or failure from the SDK listener,
        // or an immediate fail with code 200 when the context or the top app info is missing.
        if (null != mWXSDKInstance && null != mWXSDKInstance.getContext()) {
            Consent consent = getConsentAndSetAppInfo(mWXSDKInstance.getContext());
            if (null != consent) {

                // The update is asynchronous; the listener runs later and sends its result through
                // callbackJs.
                consent.requestConsentUpdate(new ConsentUpdateListener() {
                    @Override
                    public void onSuccess(ConsentStatus consentStatus, boolean newNeedConsent,
                            List<AdProvider> adProviderList) {
                        callbackJs(jsCallback, Result.builder()
                                .success(parseAdProviderInfo(consentStatus, newNeedConsent, adProviderList)));
                    }

                    @Override
                    public void onFail(String message) {
                        callbackJs(jsCallback, Result.builder().fail(message, 200));
                    }
                });
            } else {
                callbackJs(jsCallback, Result.builder().fail("consent is null", 200));
            }
        } else {
            callbackJs(jsCallback, Result.builder().fail("no context", 200));
        }
    }

    /**
     * Returns a fixed provider string for JS.
     */
    @JSMethod(uiThread = false)
    public String getProvider() {
        return "huawei";
    }

    /**
     * Each setter forwards the raw JS string; parsing, the top-app check and errors are handled in
     * updateRequestOptions.
     */
    @JSMethod(uiThread = false)
    public void setAdContentClassification(String adContentClassification) {
        updateRequestOptions(UpdateTag.CONTENT_CLASSIFICATION, adContentClassification);
    }

    @JSMethod(uiThread = false)
    public void setNonPersonalizedAd(String nonPersonalizedAd) {
        updateRequestOptions(UpdateTag.PERSONALIZED_AD, nonPersonalizedAd);
    }

    @JSMethod(uiThread = false)
    public void setTagForChildProtection(String childProtection) {
        updateRequestOptions(UpdateTag.CHILD_PROTECTION, childProtection);
    }

    @JSMethod(uiThread = false)
    public void setTagForUnderAgeOfPromise(String tagForUnderAgeOfPromise) {
        updateRequestOptions(UpdateTag.UNDER_AGE, tagForUnderAgeOfPromise);
    }

    @JSMethod(uiThread = false)
    public void setConsentStatus(String value) {
        if (null == mWXSDKInstance || null == mWXSDKInstance.getContext()) {
            FastLogUtils.e(TAG, "setConsentStatus no context .");
            return;
        }
        // NumberFormatException must be caught before RuntimeException, its superclass, or the
        // first catch would be unreachable and fail to compile.
        try {
            int parseInt = Integer.parseInt(value);
            Consent consent = getConsentAndSetAppInfo(mWXSDKInstance.getContext());
            if (null != consent) {
                // ConsentStatus.forValue maps the parsed integer to a status; a RuntimeException
                // from these consent calls is logged as an illegal status rather than passed to
                // JS.
                consent.setConsentStatus(ConsentStatus.forValue(parseInt));
            }
        } catch (NumberFormatException e) {
            FastLogUtils.e(TAG, "set consentStatus NumberFormatException");
            FastLogUtils.print2Ide(Log.ERROR, "set consentStatus NumberFormatException");
        } catch (RuntimeException r) {
            FastLogUtils.e(TAG, "consentStatus is Illegal");
            FastLogUtils.print2Ide(Log.ERROR, "consentStatus is Illegal");
        }
    }

    @JSMethod(uiThread = false)
    public void setUnderAgeOfPromise(String tagUnAgedPromise) {
        if (null == mWXSDKInstance || null == mWXSDKInstance.getContext()) {
            FastLogUtils.e(TAG, "setUnderAgeOfPromise no context .");
            return;
        }
        Consent consent = getConsentAndSetAppInfo(mWXSDKInstance.getContext());
        if (null != consent) {
            // Boolean.parseBoolean yields true only for "true" in any letter case; any other text,
            // including null, sets false.
            consent.setUnderAgeOfPromise(Boolean.parseBoolean(tagUnAgedPromise));
        }
    }
}
