package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * Asks the app's home-country service (HomeCountryApi) for the home country when the system
 * setting has none or a fresh answer is wanted, and caches what it gives.
 */
public final class HomeCountryRequester {
    private static final String TAG = "HomeCountryRequester";

    private HomeCountryRequester() {
    }

    /**
     * Completes the source with the country, or with an exception when none is known. The package
     * name is only logged: the service answers for this app.
     */
    public static void requestHomeCountry(TaskCompletionSource<String> source, Context context,
        String packageName) {
        String country = InterfaceBusManager.callMethod(HomeCountryApi.class).getHomeCountry();
        if (TextUtils.isEmpty(country)) {
            LogWrapper.INSTANCE.logInfo(TAG, "no home country for " + packageName);
            source.setException(new Exception("home country unknown"));
            return;
        }
        HomeCountryCache.getInstance(context).setServerHomeCountry(country);
        source.setResult(country);
    }
}
