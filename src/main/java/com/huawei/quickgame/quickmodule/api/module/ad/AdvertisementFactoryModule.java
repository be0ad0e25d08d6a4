/*
 * Exposes ad functions to the game's JavaScript layer. The create methods check a params object,
 * read its adUnitId and return a DynaTypeModuleFactory kept per unit id in the AdModuleManager
 * singleton, so a repeated id gets the cached entry back. Consent and request-option setters pass
 * JS strings to the ads SDK's Consent object and its global RequestOptions, both tagged with the
 * current app's info from ActivityTracker. When AdLoadPolicy returns 1, most setters also copy the
 * value to AgdGlobalConfig, and createNativeAd builds an AgdNativeModule. Trial mode in
 * AdModuleManager blocks the Consent and RequestOptions updates, and getAdPolicy reads a policy
 * integer from a JSON preference string.
 */
package com.huawei.quickgame.quickmodule.api.module.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppPreferences;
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
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.api.module.ad.agdnative.AdLoadPolicy;
import com.huawei.quickgame.quickmodule.api.module.ad.agdnative.AgdGlobalConfig;
import com.huawei.quickgame.quickmodule.api.module.ad.agdnative.AgdNativeModule;
import com.tortetia.litegames.DfxReporter;
import com.tortetia.litegames.FastAppPreferencesHolder;

import java.util.List;

/**
 * 快游戏广告功能开放接口
 *
 */
public class AdvertisementFactoryModule extends QAModule {
    private static final String TAG = "AdvertisementFactoryModule";
    /**
     * Set only by the one-argument constructor and left null otherwise; getAdPolicy passes it to
     * DfxReporter when reading the preference fails.
     */
    private Context context;

    public AdvertisementFactoryModule() {}

    public AdvertisementFactoryModule(@NonNull Context c) {
        super();
        context = c;
    }

    /**
     * Preference key whose value is a JSON string with optional "version" and "adPolicy" integers,
     * read by getAdPolicy.
     */
    private static final String FAST_APP_WHITELIST = "key_fasy_app_whitelist";

    private static final String KEY_AD_POLICY = "adPolicy";

    /**
     * Picks which single RequestOptions field updateRequestOptions changes; the same tag is passed
     * to AgdGlobalConfig.updateRequestOptions.
     */
    public enum UpdateTag {
        CHILD_PROTECTION,
        UNDER_AGE,
        CONTENT_CLASSIFICATION,
        PERSONALIZED_AD,
    }

    /**
     * Builds the ads SDK App from the current app's name, package and version name. Returns null
     * when no app is tracked, so getRequestOptionsBuilder returns null and the update is skipped.
     */
    private App getAdsAppInfo() {
        App app;
        AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        if (null == appInfo) {
            FastLogUtils.e("package info is null.");
            return null;
        }
        app = new App();
        app.setName__(appInfo.getName());
        app.setPkgname__(appInfo.getPackageName());
        app.setVersion__(appInfo.getVersionName());
        return app;
    }

    /**
     * Returns the Consent instance for the context with only the package name attached. Returns
     * null in trial mode or when no app is tracked, and every caller stops on null.
     */
    private Consent getConsentAndSetAppInfo(Context context) {
        if (AdModuleManager.isADInTrialMode()) {
            FastLogUtils.wF(TAG, "trial mode not set consent");
            return null;
        }
        com.huawei.hms.ads.consent.bean.App adApp = getFastAppInfo();
        if (null == adApp) {
            return null;
        }
        Consent consent = Consent.getInstance(context);
        consent.setAppInfo(adApp);
        return consent;
    }

    /**
     * Every tag except CONTENT_CLASSIFICATION parses value as an int, for example "1" becomes 1,
     * while the classification string is passed through unchanged. A value such as "yes" throws
     * NumberFormatException before any builder is fetched, so global options stay as they were and
     * the error is only logged.
     */
    private void updateRequestOptions(AdvertisementFactoryModule.UpdateTag tag, String value) {
        if (AdModuleManager.isADInTrialMode()) {
            FastLogUtils.wF("updateRequestOptions - trial mode not update ad request options");
            return;
        }
        RequestOptions.Builder builder = null;
        try {
            switch (tag) {
                case CHILD_PROTECTION:
                    // Parsing comes before fetching the builder, so bad input leaves the global
                    // options untouched.
                    int childProtection = Integer.parseInt(value);
                    builder = getRequestOptionsBuilder();
                    if (builder == null) {
                        break;
                    }
                    builder.setTagForChildProtection(childProtection);
                    break;
                case UNDER_AGE:
                    int underAge = Integer.parseInt(value);
                    builder = getRequestOptionsBuilder();
                    if (builder == null) {
                        break;
                    }
                    builder.setTagForUnderAgeOfPromise(underAge);
                    break;
                case CONTENT_CLASSIFICATION:
                    builder = getRequestOptionsBuilder();
                    if (builder == null) {
                        break;
                    }
                    builder.setAdContentClassification(value);
                    break;
                case PERSONALIZED_AD:
                    int personalizedAd = Integer.parseInt(value);
                    builder = getRequestOptionsBuilder();
                    if (builder == null) {
                        break;
                    }
                    builder.setNonPersonalizedAd(personalizedAd);
                    break;
                default:
                    break;
            }
            // The builder is null when there is no app info or the tag hits the default branch,
            // and then nothing is written.
            if (builder != null) {
                HwAds.setRequestOptions(builder.build());
            }
        } catch (NumberFormatException e) {
            FastLogUtils.e("updateRequestOptions NumberFormatException");
            FastLogUtils.print2Ide(Log.ERROR, "param parse error: NumberFormatException");
        }
    }

    /**
     * Starts from a copy of the current global RequestOptions, so fields set by earlier calls with
     * other tags are kept and each call changes only one field plus the App.
     */
    private RequestOptions.Builder getRequestOptionsBuilder() {
        App app = getAdsAppInfo();
        if (app == null) {
            FastLogUtils.e("fast app info is null.");
            return null;
        }
        RequestOptions.Builder builder = HwAds.getRequestOptions().toBuilder();
        builder.setApp(app);
        return builder;
    }

    @JSMethod(promise = false, uiThread = false)
    public DynaTypeModuleFactory createBannerAd(Object params) {
        // Unlike the other create methods, this one takes any Object and returns null to JS when
        // it is not a JSONObject.
        if (!(params instanceof JSONObject)) {
            return null;
        }
        JSONObject jsonObject = (JSONObject) params;
        if (!validateParams("createBannerAd", jsonObject)) {
            return null;
        }
        final String adUnitId = jsonObject.getString("adUnitId");
        FastLogUtils.d( "AdvertisementFactoryModule", "createBannerAd adUnitId: " + adUnitId);
        AdModuleManager manager = AdModuleManager.getInstance();
        DynaTypeModuleFactory module = manager.getModule(adUnitId);
        // The first call for an id caches a factory whose constructor arguments are the id and the
        // full params. Later calls only replace those arguments and mark the entry as existing.
        if (module == null) {
            FastLogUtils.d("AdvertisementFactoryModule", "create BannerAdModule...");
            module = new DynaTypeModuleFactory<>(
                BannerAdModule.class, new Object[] {adUnitId, jsonObject});
            manager.addModule(adUnitId, module);
        } else {
            module.setArgs(adUnitId, jsonObject);
            module.setExist(true);
        }
        return module;
    }

    /**
     * Returns 0 when preferences are missing, the string is empty, JSON parsing fails or
     * "adPolicy" is absent. For example, {"version":3,"adPolicy":1} returns 1. An empty string is
     * reported with version -1. A parse failure is reported with version still -1, because version
     * is read after parseObject. A missing key returns early without a report.
     */
    public int getAdPolicy(){
        IFastAppPreferences fastAppPreferences = FastAppPreferencesHolder.getFastAppPreferences();
        int version = -1;
        String adPolicy = "";
        String errorCode = "-1";
        String reason = "";
        if (fastAppPreferences != null){
            adPolicy = fastAppPreferences.getStringByProvider(FAST_APP_WHITELIST, "");
        }
        int adPolicyValue = 0;
        if (!TextUtils.isEmpty(adPolicy)) {
            try {
                JSONObject root = JSON.parseObject(adPolicy);
                if (root != null) {
                    // Version is used only in the failure report.
                    version = root.getInteger("version") != null ? root.getInteger("version") : version;
                    if (root.getInteger(KEY_AD_POLICY) == null){
                        return adPolicyValue;
                    } else {
                        adPolicyValue = root.getInteger(KEY_AD_POLICY);
                    }
                }
            } catch (JSONException e) {
                errorCode = "-1";
                reason = "JSON parse error";
                dfxReport(version, errorCode, KEY_AD_POLICY, reason, context);
                FastLogUtils.e(TAG, "getThresholdTimeToDesktop " + reason);
            }
        } else {
            errorCode = "-1";
            reason = "white list empty";
            dfxReport(-1, errorCode, FAST_APP_WHITELIST, reason, context);
        }
        FastLogUtils.d(TAG, "getAdPolicy - " + KEY_AD_POLICY + " = " + adPolicyValue);
        return adPolicyValue;
    }

    /**
     * Skips a null callback, so JS callers may leave it out.
     */
    private static void callbackJs(JSCallback jsCallback, Result.Payload payload) {
        if (jsCallback != null) {
            jsCallback.invoke(payload);
        }
    }

    /**
     * Sends a "localGetFail" event with source "local", the version turned into a string, and the
     * config key and reason it was given.
     */
    private static void dfxReport (int version, String errorCode, String config, String reason, Context context) {
        DfxReporter.ReportConfig reportConfig = new DfxReporter.ReportConfig("localGetFail", version+"",
                errorCode, "local", config, reason);
        DfxReporter.report(context, reportConfig);
    }

    @JSMethod(promise = false, uiThread = false)
    public DynaTypeModuleFactory createInterstitialAd(JSONObject jsonObject) {
        // Only adUnitId is passed to the module. A cached entry is just marked as existing and new
        // params are not applied to it.
        if (!validateParams("createInterstitialAd", jsonObject)) {
            return null;
        }
        final String adUnitId = jsonObject.getString("adUnitId");
        AdModuleManager manager = AdModuleManager.getInstance();
        DynaTypeModuleFactory module = manager.getModule(adUnitId);
        if (module == null) {
            module = new DynaTypeModuleFactory<>(InterstitialAdModule.class, new Object[] {adUnitId});
            manager.addModule(adUnitId, module);
        } else {
            module.setExist(true);
        }
        return module;
    }

    @JSMethod(promise = false, uiThread = false)
    public DynaTypeModuleFactory createNativeAd(JSONObject jsonObject) {
        if (!validateParams("createNativeAd", jsonObject)) {
            return null;
        }
        final String adUnitId = jsonObject.getString("adUnitId");
        AdModuleManager manager = AdModuleManager.getInstance();
        DynaTypeModuleFactory module = manager.getModule(adUnitId);
        if (module == null) {
            // The module class is chosen only when the id is first created. A later policy change
            // does not affect a cached entry, and no exist flag is set on reuse.
            if (AdLoadPolicy.INSTANCE.getAdPolicy(getQASDKInstance().getContext()) == 1){
                module = new DynaTypeModuleFactory<>(AgdNativeModule.class, new Object[] {adUnitId});
            } else {
                module = new DynaTypeModuleFactory<>(NativeAdModule.class, new Object[] {adUnitId});
            }
            manager.addModule(adUnitId, module);
        }
        return module;
    }

    @JSMethod(promise = false, uiThread = false)
    public DynaTypeModuleFactory createRewardedVideoAd(JSONObject jsonObject) {
        // Same caching as the other create methods. A reused entry is returned unchanged, with no
        // exist flag.
        if (!validateParams("createRewardedVideoAd", jsonObject)) {
            return null;
        }
        final String adUnitId = jsonObject.getString("adUnitId");
        AdModuleManager manager = AdModuleManager.getInstance();
        DynaTypeModuleFactory module = manager.getModule(adUnitId);
        if (module == null) {
            module = new DynaTypeModuleFactory<>(RewardedVideoAdModule.class, new Object[] {adUnitId});
            manager.addModule(adUnitId, module);
        }
        return module;
    }

    @JSMethod(uiThread = false)
    public String getProvider() {
        // Fixed provider name returned to JS.
        return "huawei";
    }

    @JSMethod(uiThread = false)
    public void setUnderAgeOfPromise(String underAgeOfPromise) {
        if (mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            FastLogUtils.e(TAG, "setUnderAgeOfPromise no context .");
            return;
        }
        if (AdLoadPolicy.INSTANCE.getAdPolicy(mQASDKInstance.getContext()) == 1){
            AgdGlobalConfig.INSTANCE.setUnderAgeOfPromise(getQASDKInstance().getContext(), Boolean.parseBoolean(underAgeOfPromise));
        }
        Consent consent = this.getConsentAndSetAppInfo(mQASDKInstance.getContext());
        if (consent == null) {
            return;
        }
        consent.setUnderAgeOfPromise(Boolean.parseBoolean(underAgeOfPromise));
    }

    @JSMethod(uiThread = false)
    public void setConsentStatus(String consentStatus) {
        if (mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            FastLogUtils.e(TAG, "setConsentStatus no context .");
            return;
        }
        try {
            // Parsing first means a non-numeric string skips both the AGD update and the Consent
            // update.
            int value = Integer.parseInt(consentStatus);
            if (AdLoadPolicy.INSTANCE.getAdPolicy(mQASDKInstance.getContext()) == 1){
                AgdGlobalConfig.INSTANCE.setConsentStatus(getQASDKInstance().getContext(), value);
            }
            Consent consent = this.getConsentAndSetAppInfo(mQASDKInstance.getContext());
            if (consent == null) {
                return;
            }
            consent.setConsentStatus(ConsentStatus.forValue(value));
        } catch (NumberFormatException e) {
            FastLogUtils.e(TAG, "set consentStatus NumberFormatException");
            FastLogUtils.print2Ide(Log.ERROR, "set consentStatus NumberFormatException");
        } catch (RuntimeException e) {
            FastLogUtils.e(TAG, "consentStatus is Illegal");
            FastLogUtils.print2Ide(Log.ERROR, "consentStatus is Illegal");
        }
    }
    @JSMethod(uiThread = false)
    public void requestConsentUpdate(JSCallback jsCallback) {
        if (mQASDKInstance == null || mQASDKInstance.getContext() == null) {
            callbackJs(jsCallback, Result.builder().fail("no context", 200));
            return;
        }
        if (AdLoadPolicy.INSTANCE.getAdPolicy(mQASDKInstance.getContext()) == 1){
            AgdGlobalConfig.INSTANCE.requestConsentUpdate(getQASDKInstance().getContext(), jsCallback);
            return;
        }
        Consent consent = this.getConsentAndSetAppInfo(mQASDKInstance.getContext());
        if (consent == null) {
            callbackJs(jsCallback, Result.builder().fail("consent is null", 200));
            return;
        }
        consent.requestConsentUpdate(new ConsentUpdateListener() {
            @Override
            public void onSuccess(ConsentStatus consentStatus, boolean isNeedconsent, List<AdProvider> list) {
                // The callback runs from the listener, so JS gets its result only after the
                // consent request finishes.
                callbackJs(jsCallback, Result.builder().success(
                        parseAdProviderInfo(consentStatus, isNeedconsent, list)));
            }

            @Override
            public void onFail(String errorDescription) {
                callbackJs(jsCallback, Result.builder().fail(errorDescription, 200));
            }
        });
    }

    /**
     * Builds {consentStatus, isNeedConsent, AdProviderList}, where each provider becomes {id,
     * name, privacyPolicyUrl, serviceArea}. A null or empty list gives an empty array, so
     * AdProviderList is present in every result.
     */
    private JSONObject parseAdProviderInfo(ConsentStatus consentStatus, boolean isNeedconsent, List<AdProvider> list) {
        JSONObject result = new JSONObject();
        result.put("consentStatus", consentStatus.getValue());
        result.put("isNeedConsent", isNeedconsent);

        JSONArray jsonArray = new JSONArray();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject ap = new JSONObject();
                ap.put("id", list.get(i).getId());
                ap.put("name", list.get(i).getName());
                ap.put("privacyPolicyUrl", list.get(i).getPrivacyPolicyUrl());
                ap.put("serviceArea", list.get(i).getServiceArea());
                jsonArray.add(ap);
            }
        }
        result.put("AdProviderList", jsonArray);
        return result;
    }

    @JSMethod(uiThread = false)
    public void setTagForUnderAgeOfPromise(String underagePromise) {
        if (AdLoadPolicy.INSTANCE.getAdPolicy(mQASDKInstance.getContext()) == 1){
            AgdGlobalConfig.INSTANCE.updateRequestOptions(UpdateTag.UNDER_AGE, underagePromise);
        }
        updateRequestOptions(UpdateTag.UNDER_AGE, underagePromise);
    }

    @JSMethod(uiThread = false)
    public void setTagForChildProtection(String childProtection) {
        if (AdLoadPolicy.INSTANCE.getAdPolicy(mQASDKInstance.getContext()) == 1){
            AgdGlobalConfig.INSTANCE.updateRequestOptions(UpdateTag.CHILD_PROTECTION, childProtection);
        }
        updateRequestOptions(UpdateTag.CHILD_PROTECTION, childProtection);
    }

    @JSMethod(uiThread = false)
    public void setAdContentClassification(String adContentClassification) {
        if (AdLoadPolicy.INSTANCE.getAdPolicy(mQASDKInstance.getContext()) == 1){
            AgdGlobalConfig.INSTANCE.updateRequestOptions(UpdateTag.CONTENT_CLASSIFICATION, adContentClassification);
        }
        updateRequestOptions(UpdateTag.CONTENT_CLASSIFICATION, adContentClassification);
    }

    @JSMethod(uiThread = false)
    public void setNonPersonalizedAd(String nonPersonalizedAd) {
        if (AdLoadPolicy.INSTANCE.getAdPolicy(mQASDKInstance.getContext()) == 1){
            AgdGlobalConfig.INSTANCE.updateRequestOptions(UpdateTag.PERSONALIZED_AD, nonPersonalizedAd);
        }
        updateRequestOptions(UpdateTag.PERSONALIZED_AD, nonPersonalizedAd);
    }

    /**
     * Fails for a null object or a missing or empty adUnitId, and logs the calling function's name
     * so the JS developer can see which call was rejected.
     */
    private boolean validateParams(String function, JSONObject jsonObject) {
        if (jsonObject == null || TextUtils.isEmpty(jsonObject.getString("adUnitId"))) {
            FastLogUtils.eF("AdvertisementFactoryModule",function + "() params error!");
            return false;
        }
        return true;
    }

    /**
     * The consent App carries only the package name, unlike getAdsAppInfo, which also sets the
     * name and version. Returns null when no app is tracked.
     */
    private com.huawei.hms.ads.consent.bean.App getFastAppInfo() {
        com.huawei.hms.ads.consent.bean.App adApp;
        AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        if (null == appInfo) {
            FastLogUtils.e(TAG, "no package info .");
            return null;
        }
        adApp = new com.huawei.hms.ads.consent.bean.App();
        adApp.setPkgname__(appInfo.getPackageName());
        return adApp;
    }
}
