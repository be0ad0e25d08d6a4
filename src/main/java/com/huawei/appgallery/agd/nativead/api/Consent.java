/*
 * Wraps the ads SDK's Consent singleton for a given context. It forwards consent status, under-age
 * flag and app info to that singleton, and relays consent-update results to this package's own
 * ConsentUpdateListener. On success, SDK AdProvider objects are copied into AdProviderInfo objects
 * and the status enum is turned into its int value. Every public method first checks the wrapped
 * instance and its arguments for null, and on a miss it logs a warning and returns without calling
 * the SDK.
 */
package com.huawei.appgallery.agd.nativead.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agd.common.utils.ListUtils;
import com.huawei.appgallery.agd.core.api.AppInfo;
import com.huawei.appgallery.agd.nativead.impl.NativeAdLogger;
import com.huawei.hms.ads.consent.bean.AdProvider;
import com.huawei.hms.ads.consent.bean.App;
import com.huawei.hms.ads.consent.constant.ConsentStatus;

import java.util.ArrayList;
import java.util.List;

public class Consent {
    private static final String TAG = "Consent";
    /**
     * Stays null when the constructor got a null context, which makes every later call a logged
     * no-op.
     */
    private com.huawei.hms.ads.consent.inter.Consent consent;

    public Consent(Context context) {
        if (context == null) {
            NativeAdLogger.instance
                    .w(TAG, "context is null");
            return;
        }
        consent = com.huawei.hms.ads.consent.inter.Consent.getInstance(context);
    }

    public void requestConsentUpdate(ConsentUpdateListener listener) {
        if (consent == null || listener == null) {
            NativeAdLogger.instance
                    .w(TAG, "consent or listener is null, requestConsentUpdate fail");
            return;
        }

        // Failures pass the SDK's error description through unchanged; successes are converted
        // before the caller's listener sees them.
        consent.requestConsentUpdate(new com.huawei.hms.ads.consent.inter.ConsentUpdateListener() {
            @Override
            public void onFail(String errorDescription) {
                NativeAdLogger.instance
                        .w(TAG, "requestConsentUpdate fail : " + errorDescription);
                listener.onFail(errorDescription);
            }

            @Override
            public void onSuccess(ConsentStatus consentStatus, boolean isNeedConsent,
                                  List<AdProvider> adProviders) {
                notifyConsentUpdate(consentStatus, isNeedConsent, adProviders, listener);
            }
        });
    }

    /**
     * Copies id, name, privacy policy URL and service area from each SDK provider into a new
     * AdProviderInfo. A null or empty provider list still reaches listener.onSuccess, but as an
     * empty list rather than null. The status is passed on as its int value.
     */
    private void notifyConsentUpdate(ConsentStatus consentStatus, boolean isNeedConsent,
                                     List<AdProvider> adProviders, @NonNull ConsentUpdateListener listener) {
        List<AdProviderInfo> adproviders = new ArrayList<>();
        if (ListUtils.isEmpty(adProviders)) {
            NativeAdLogger.instance
                    .w(TAG, "requestConsentUpdate success and list is null");
        } else {
            for (AdProvider adProvider : adProviders) {
                AdProviderInfo provider = new AdProviderInfo();
                provider.setId(adProvider.getId());
                provider.setName(adProvider.getName());
                provider.setPrivacyPolicyUrl(adProvider.getPrivacyPolicyUrl());
                provider.setServiceArea(adProvider.getServiceArea());
                adproviders.add(provider);
            }
            // The summary is logged only when providers exist; for example, 3 providers log "list
            // size == 3".
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("consentStatus == ").append(consentStatus.getValue())
                    .append(", isNeedConsent == ").append(isNeedConsent).
                    append(", list size == ").append(adProviders.size());
            NativeAdLogger.instance.i(TAG, stringBuffer.toString());
        }
        listener.onSuccess(consentStatus.getValue(),
                isNeedConsent, adproviders);
    }

    public void setConsentStatus(int consentStatus) {
        if (consent == null) {
            NativeAdLogger.instance.w(TAG, "consent is null, setConsentStatus fail");
            return;
        }

        NativeAdLogger.instance.i(TAG, "setConsentStatus : " + consentStatus);
        // The int is turned back into the SDK enum with ConsentStatus.forValue, the inverse of the
        // getValue used in notifyConsentUpdate.
        consent.setConsentStatus(ConsentStatus.forValue(consentStatus));
    }

    public void setUnderAgeOfPromise(boolean isUnderAgeOfPromise) {
        if (consent == null) {
            NativeAdLogger.instance.w(TAG, "consent is null, setUnderAgeOfPromise fail");
            return;
        }

        NativeAdLogger.instance.i(TAG, "setUnderAgeOfPromise : " + isUnderAgeOfPromise);
        consent.setUnderAgeOfPromise(isUnderAgeOfPromise);
    }

    public void setAppInfo(AppInfo appInfo) {
        if (consent == null || appInfo == null) {
            NativeAdLogger.instance
                    .w(TAG, "consent or appInfo is null, setAppInfo fail");
            return;
        }

        NativeAdLogger.instance.i(TAG, "setAppInfo : " + appInfo.toString());
        // Only package name, name and version are passed to the SDK, wrapped in an SDK App object.
        consent.setAppInfo(new App(appInfo.getPkgName(), appInfo.getName(),
                appInfo.getVersion()));
    }

}
