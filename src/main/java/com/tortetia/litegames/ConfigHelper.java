/*
 * Loads the "cno" and "code" values from the app's string resources wd_cno and wd_code and serves
 * them with built-in fallbacks. getInstance creates a new instance and reloads whenever the
 * previous load did not succeed.
 */
package com.tortetia.litegames;

import android.content.Context;

import java.util.HashMap;

public final class ConfigHelper {

    private static final String[] keys = {"cno", "code"};

    private static ConfigHelper instance = null;

    private boolean loaded = false;
    private HashMap<String, String> configValues = new HashMap<>();

    private ConfigHelper() {
    }

    public static synchronized ConfigHelper getInstance() {
        // A failed load, or one skipped for a null context, leaves loaded false. The next call
        // then retries with a fresh instance and an empty map.
        if (instance == null || !instance.loaded) {
            Context appContext = AppContextProvider2.getContext2();
            instance = new ConfigHelper();
            instance.loadConfig(appContext);
        }

        return instance;
    }

    private void loadConfig(Context context) {
        if (context == null) {
            WdLog.LOG.e("ConfigHelper", "context is null !");
            return;
        }

        try {
            if (configValues.isEmpty()) {
                for (String key : keys) {
                    String identifer = "wd_" + key;
                    // A missing resource gives id 0, so getString throws. The catch leaves loaded
                    // false and keeps any values already put.
                    int id = context.getResources().getIdentifier(identifer, "string", context.getPackageName());
                    String value = context.getString(id);
                    configValues.put(key, value);
                }
                loaded = true;
            }

        } catch (Exception e) {
            WdLog.LOG.e("ConfigHelper", "load config.xml exception:" + e.toString());
            loaded = false;
        }
    }

    public String getCnoConfig() {
        return getValue("cno", "4010001");
    }
    public String getCodeConfig() {
        return getValue("code", "0200");
    }



    /**
     * Returns defaultValue when the key was never loaded. For example, if wd_cno is missing,
     * getCnoConfig returns "4010001".
     */
    public String getValue(String key, String defaultValue) {
        if (configValues != null && configValues.containsKey(key)) {
            return configValues.get(key);
        } else {
            return defaultValue;
        }
    }

}
