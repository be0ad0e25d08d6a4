/*
 * Saves and restores a WebView state Bundle as a JSON string in a private shared-preferences file,
 * under a key prefixed by the namespace. Gson is set up with adapters for byte arrays and for
 * Bundle so the state can be written and read back.
 */
package com.huawei.fastapp.api.view.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Caches WebView state bundles as JSON in shared preferences.
 */
public class WebStateCache {
    private static final String PREFS_NAME = "com.huawei.fastapp_web_state";
    private static final String TAG = "WebStateCache";
    private SharedPreferences prefs;
    private Gson gson;

    /**
     * With namespace "page1" the key becomes "page1_state"; a null or empty namespace keeps
     * "state".
     */
    private String key = "state";

    public WebStateCache(Context context, String namespace) {
        if (!TextUtils.isEmpty(namespace)) {
            key = namespace + "_" + key;
        }

        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeHierarchyAdapter(byte[].class, new ByteArrayToBase64TypeAdapter());
        gsonBuilder.registerTypeAdapterFactory(new CustomBundleTypeAdapterFactory());
        gson = gsonBuilder.create();
    }

    /**
     * Clears the whole file, so the saved state of every namespace is removed, not only one key.
     */
    public static void clearAll(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().clear().apply();
    }

    /**
     * A failed or empty serialization writes nothing, so the previously stored state stays in
     * place.
     */
    public void save(Bundle bundle) {
        String stateString = "";
        try {
            stateString = gson.toJson(bundle, Bundle.class);
        } catch (Exception e) {
            FastLogUtils.w(TAG, "bundle to json failed.");
        }
        if (!TextUtils.isEmpty(stateString)) {
            prefs.edit().putString(key, stateString).apply();
        }
    }

    public void remove() {
        prefs.edit().remove(key).apply();
    }

    /**
     * A missing key, an empty stored value or a parse failure each give an empty Bundle.
     */
    public Bundle load() {
        Bundle bundle = new Bundle();
        if (prefs.contains(key)) {
            String state = prefs.getString(key, "");
            if (TextUtils.isEmpty(state)) {
                return bundle;
            }
            try {
                bundle = gson.fromJson(state, Bundle.class);
            } catch (Exception e) {
                // ignore exception
            }
        }
        return bundle;
    }
}
