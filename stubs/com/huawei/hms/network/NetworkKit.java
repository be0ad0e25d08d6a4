// Stand-in for the HMS network kit's NetworkKit: the kit's start-up and options. The kit here is
// okhttp, which needs no start-up, so init succeeds at once.
package com.huawei.hms.network;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkKit {
    private static final NetworkKit INSTANCE = new NetworkKit();
    private static volatile Context appContext;

    private final Map<String, Object> options = new ConcurrentHashMap<>();

    /** Told whether init succeeded. */
    public interface Callback {
        void onResult(boolean success);
    }

    public static NetworkKit getInstance() {
        return INSTANCE;
    }

    /** The context that init was given, or null before init. */
    public static Context getContext() {
        return appContext;
    }

    public static void init(Context context, Callback callback) {
        init(context, callback, null);
    }

    /** Starts the kit with options, a JSON object of option names and values. */
    public static void init(Context context, Callback callback, String options) {
        boolean ok = context != null;
        if (ok) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (options != null) {
                INSTANCE.setOptions(options);
            }
        }
        if (callback != null) {
            callback.onResult(ok);
        }
    }

    /** Adds options, a JSON object of option names and values; malformed JSON is ignored. */
    public void setOptions(String json) {
        try {
            JSONObject o = new JSONObject(json);
            for (Iterator<String> it = o.keys(); it.hasNext();) {
                String key = it.next();
                options.put(key, o.get(key));
            }
        } catch (JSONException e) {
            Log.w("NetworkKit", "setOptions: " + e.getMessage());
        }
    }
}
