/*
 * Loads a JSON asset once per process into a map from package name to URL and answers lookups
 * against that map. The constructor reads the whole asset into one string, parses its "apps" array
 * and stores each entry's packageName and url. getInstance builds the single instance under a lock
 * with a double check, so only the Context given on the first call shapes the content and later
 * Context arguments are ignored. A read or parse failure is logged and keeps whatever entries were
 * stored before it.
 */
package com.huawei.hbs2.framework.prefetch;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hbs2.framework.helpers.LogUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFetchUrlUtil {
    private static final String APPS = "apps";

    private static final String CHARSET = "UTF-8";

    private static final String PACKAGE_NAME = "packageName";

    private static final String PREFETCH_WHITE_LIST = "prefetch_whitelists.json";

    private static final Object S_FETCH_URL_LOCKER = new Object();

    private static final String URL = "url";

    /**
     * Volatile so that a thread skipping the synchronized block on the non-null fast path sees a
     * fully built instance.
     */
    private static volatile DownloadFetchUrlUtil sFetchUtil;

    private Map<String, String> fetchMap = new HashMap<>();

    private DownloadFetchUrlUtil(Context context) {
        // With a null context the map stays empty, yet getInstance still keeps this instance, so
        // every later lookup returns null.
        if (context == null) {
            LogUtil.error("download fetch url context is null!");
            return;
        }
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        JSONArray jsonArray = null;
        try {
            reader = new InputStreamReader(context.getAssets().open(PREFETCH_WHITE_LIST), CHARSET);
            bufferedReader = new BufferedReader(reader);
            StringBuilder result = new StringBuilder();
            String line = null;
            // readLine drops line breaks, so the lines are joined with no separator before
            // parsing.
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            JSONObject apps = new JSONObject(result.toString());
            jsonArray = apps.getJSONArray(APPS);
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject object = jsonArray.getJSONObject(index);
                // A repeated packageName overwrites the earlier URL; a missing field throws
                // JSONException, which ends the loop but keeps the entries already added.
                fetchMap.put(object.getString(PACKAGE_NAME), object.getString(URL));
            }
        } catch (IOException | JSONException exception) {
            LogUtil.error("download fetch url error");
        } finally {
            // Either reader may still be null if opening the asset failed; close skips nulls.
            close(bufferedReader, reader);
        }
    }

    /**
     * Closes each argument in order, logging a failing close and still closing the rest.
     */
    private static void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException exception) {
                LogUtil.error("fetch url close error");
            }
        }
    }

    public static DownloadFetchUrlUtil getInstance(Context context) {
        if (sFetchUtil == null) {
            synchronized (S_FETCH_URL_LOCKER) {
                if (sFetchUtil == null) {
                    sFetchUtil = new DownloadFetchUrlUtil(context);
                }
            }
        }
        return sFetchUtil;
    }

    public String getFetchUrl(String packageName) {
        // Null or empty names and unknown names all give null.
        if (!TextUtils.isEmpty(packageName) && fetchMap.containsKey(packageName)) {
            return fetchMap.get(packageName);
        }
        return null;
    }
}
