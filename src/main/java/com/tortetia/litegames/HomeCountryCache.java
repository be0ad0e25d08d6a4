package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last home country read from the system setting and the last one the app's services
 * gave, each with the time it was stored, in the app's preferences.
 */
public class HomeCountryCache {
    private static final String SP_NAME = "home_country_cache";

    private static final String KEY_HOME_COUNTRY = "homeCountry";

    private static final String KEY_HOME_COUNTRY_TIME = "homeCountryTime";

    private static final String KEY_SERVER_HOME_COUNTRY = "serverHomeCountry";

    private static final String KEY_SERVER_HOME_COUNTRY_TIME = "serverHomeCountryTime";

    /**
     * A stored country is trusted for one day (judgement: no period is given anywhere).
     */
    private static final long CACHE_VALID_PERIOD = 24L * 60 * 60 * 1000;

    private static volatile HomeCountryCache instance;

    private final SharedPreferences prefs;

    private HomeCountryCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static HomeCountryCache getInstance(Context context) {
        if (instance == null) {
            synchronized (HomeCountryCache.class) {
                if (instance == null) {
                    instance = new HomeCountryCache(context);
                }
            }
        }
        return instance;
    }

    public String getHomeCountry() {
        return prefs.getString(KEY_HOME_COUNTRY, null);
    }

    /**
     * Stores the country with the current time.
     */
    public void setHomeCountry(String homeCountry) {
        prefs.edit().putString(KEY_HOME_COUNTRY, homeCountry)
            .putLong(KEY_HOME_COUNTRY_TIME, System.currentTimeMillis()).apply();
    }

    public long getHomeCountryTime() {
        return prefs.getLong(KEY_HOME_COUNTRY_TIME, 0L);
    }

    public String getServerHomeCountry() {
        return prefs.getString(KEY_SERVER_HOME_COUNTRY, null);
    }

    /**
     * Stores the country the services gave with the current time.
     */
    public void setServerHomeCountry(String homeCountry) {
        prefs.edit().putString(KEY_SERVER_HOME_COUNTRY, homeCountry)
            .putLong(KEY_SERVER_HOME_COUNTRY_TIME, System.currentTimeMillis()).apply();
    }

    public long getServerHomeCountryTime() {
        return prefs.getLong(KEY_SERVER_HOME_COUNTRY_TIME, 0L);
    }

    public long getCacheValidPeriod() {
        return CACHE_VALID_PERIOD;
    }
}
