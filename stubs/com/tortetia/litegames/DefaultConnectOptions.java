// Stand-in for the AppGallery Connect core SDK's options: a value comes from the options set in
// code, else from the JSON config the app hands in as a stream (nested objects walked by the
// path's "/" parts), else from the fallback options. This app hands in none, so it has no config.
package com.tortetia.litegames;

import android.content.Context;
import android.util.Log;

import com.huawei.agconnect.core.a_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A path is looked up first in the map copied at construction, then in the JSON read once from the
 * stream, and last in the fallback. The stream is closed once read, and a read or parse failure
 * leaves no JSON, so lookups skip straight from the map to the fallback.
 */
public class DefaultConnectOptions implements ConnectOptions {
    private static final String TAG = "DefaultConnectOptions";

    private final Context context;

    private final String configName;

    private final OrdinalConstant policy;

    private final Map<String, String> options;

    private final List<a_2> providers;

    private final ConnectOptions fallback;

    private final JSONObject config;

    public DefaultConnectOptions(Context context, String configName, OrdinalConstant policy, InputStream inputStream,
        Map<String, String> options, List<a_2> providers, ConnectOptions fallback) {
        this.context = context;
        this.configName = configName;
        this.policy = policy;
        this.options = new HashMap<>(options);
        this.providers = new ArrayList<>(providers);
        this.fallback = fallback;
        this.config = readConfig(inputStream);
    }

    private static JSONObject readConfig(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try (InputStream in = inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "read config failed: " + e.getClass().getSimpleName());
            return null;
        }
    }

    @Override
    public String getString(String path) {
        String value = options.get(path);
        if (value == null && config != null) {
            value = findInConfig(path);
        }
        if (value == null && fallback != null) {
            value = fallback.getString(path);
        }
        return value;
    }

    private String findInConfig(String path) {
        String[] parts = path.split("/");
        JSONObject node = config;
        for (int i = 0; i < parts.length - 1 && node != null; i++) {
            node = node.optJSONObject(parts[i]);
        }
        if (node == null || !node.has(parts[parts.length - 1])) {
            return null;
        }
        return node.optString(parts[parts.length - 1]);
    }
}
