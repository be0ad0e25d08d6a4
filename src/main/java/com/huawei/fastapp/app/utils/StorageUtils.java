package com.huawei.fastapp.app.utils;

import android.content.Context;

import com.huawei.fastapp.app.storage.dpreference.DPreference;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.Closeable;
import java.io.IOException;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;

/**
 * 操作存储文件的工具类
 *
 */
public class StorageUtils {
    private static DPreference getPrefsStore(Context context) {
        // A new store over "FastAppPrefs" is created on every call.
        return new DPreference(context, "FastAppPrefs");
    }

    /**
     * 将key对应的值保存到preferences文件
     *
     * @param key
     * @param value
     */
    public static void putPreference(Context context, String key, String value) {
        try {
            // Any exception from the primary store, including runtime ones, sends the write to
            // FastAppPreferences instead. Reads fall back the same way.
            getPrefsStore(context).putString(key, value);
        } catch (Exception e) {
            FastAppPreferences.getInstance(context).putString(key, value);
        }
    }

    /**
     * 从preferences文件读取key对应的值
     *
     * @param key
     * @param defValue 值不存在返回的默认值
     */
    public static String getPreference(Context context, String key, String defValue) {
        try {
            return getPrefsStore(context).getString(key, defValue);
        } catch (Exception e) {
            return FastAppPreferences.getInstance(context).getString(key, defValue);
        }
    }

    /**
     * 关闭流，不需要校验输入是否为空
     *
     * @param closeable 需要被关闭的流
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored. Close failures are logged, not thrown.
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            FastLogUtils.e("IoUtils", "closeStream IOException");
        }
    }
}
