package com.huawei.appmarket.support.storage;

import android.content.Context;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.Map;

/**
 * Singleton over the "country_data" file: values that hold only for the current home country
 * (e.g. the non-forced-login country, the cached content grade), cleared when the country changes.
 */
public final class CountryDataSharedPref extends BaseSharedPref {
    private static volatile CountryDataSharedPref instance;

    private CountryDataSharedPref() {
        this.sharedPreferences = ApplicationWrapper.getInstance().getContext().getSharedPreferences("country_data", Context.MODE_PRIVATE);
    }

    public static CountryDataSharedPref getInstance() {
        if (instance == null) {
            synchronized (CountryDataSharedPref.class) {
                if (instance == null) {
                    instance = new CountryDataSharedPref();
                }
            }
        }
        return instance;
    }

    /**
     * Every stored value, by key.
     */
    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }
}
