/*
 * Stores and reads strings in the preference file FastAppPrefs through a new DPreference per call.
 * When DPreference throws, it falls back to FastAppPreferences. It also closes streams, logging
 * close failures.
 */
package com.huawei.fastapp.app.utils;

import android.content.Context;

import com.huawei.fastapp.app.storage.dpreference.DPreference;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    private static final String TAG = "IoUtils";

    public static void saveString(Context context, String key, String value) {
        try {
            getDPreference(context).putString(key, value);
        } catch (Exception e) {
            // Any exception from DPreference, not only I/O errors, routes the write to
            // FastAppPreferences.
            FastAppPreferences.getInstance(context).putString(key, value);
        }
    }

    public static String getString(Context context, String key, String defaultValue) {
        String value = "";
        try {
            value = getDPreference(context).getString(key, defaultValue);
        } catch (Exception e) {
            value = FastAppPreferences.getInstance(context).getString(key, defaultValue);
        }
        return value;
    }

    /**
     * Null streams are ignored; an IOException on close is logged, not thrown.
     */
    public static void closeStream(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            FastLogUtils.e(TAG, "closeStream IOException");
        }
    }

    private static DPreference getDPreference(Context context) {
        return new DPreference(context, "FastAppPrefs");
    }
}
