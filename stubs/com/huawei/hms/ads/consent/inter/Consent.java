// Stand-in for the ads SDK's Consent: the user's ad consent. The status and under-age promise
// the app sets are kept in shared preferences; the consent service (which says whether consent
// is needed and for which partners) cannot be reached here, so an update request fails.
package com.huawei.hms.ads.consent.inter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.consent.bean.App;
import com.huawei.hms.ads.consent.constant.ConsentStatus;

public final class Consent {
    private static Consent instance;

    private final SharedPreferences prefs;
    private App appInfo;

    private Consent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("hms_ads_consent", Context.MODE_PRIVATE);
    }

    public static synchronized Consent getInstance(Context context) {
        if (instance == null) {
            instance = new Consent(context);
        }
        return instance;
    }

    public void setAppInfo(App app) {
        this.appInfo = app;
    }

    public void setConsentStatus(ConsentStatus status) {
        prefs.edit().putInt("consent_status", status == null ? ConsentStatus.UNKNOWN.getValue() : status.getValue()).apply();
    }

    public void setUnderAgeOfPromise(boolean underAge) {
        prefs.edit().putBoolean("under_age_of_promise", underAge).apply();
    }

    public void requestConsentUpdate(final ConsentUpdateListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(
                () -> listener.onFail("consent service not available for " + appInfo));
        }
    }
}
