/*
 * Reads a text file from the app's assets as UTF-8 and looks up one string key in it as a JSON
 * object. Each step logs its failure and yields an empty string instead of throwing. A caller
 * therefore sees "" for a null context, a missing asset, unreadable text, invalid JSON or an
 * absent key.
 */
package com.huawei.fastapp.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.InputStream;

import org.json.JSONObject;

public class ServerConfigReader {

    private static final String TAG = "ServerConfigReader";

    public static String readAssetValue(Context context, @NonNull String assetName, @NonNull String key) {
        long st = System.currentTimeMillis();
        String result = "";
        if (context == null) {
            return result;
        }
        // An asset that fails to open comes back as "", which new JSONObject rejects with a
        // JSONException caught below, leaving result as "".
        String text = readAsset(context, assetName);
        try {
            JSONObject json = new JSONObject(text);
            // optString returns "" when the key is absent.
            result = json.optString(key);
            FastLogUtils.d(TAG, "read assetName:" + assetName + " key:" + key + " result:" + result + " json:" + json + " time:" + (System.currentTimeMillis() - st));
        } catch (Exception e) {
            FastLogUtils.e("read key failed: " + key);
        }
        return result;
    }

    /**
     * @param context   上下文
     * @param assetName 文件名称
     * @return 文件中的所有文本
     */
    public static String readAsset(@NonNull Context context, @NonNull String assetName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
        } catch (Exception e) {
            FastLogUtils.e("open  failed :" + assetName);
        }
        // in is null when open failed, and readStream then returns "".
        return readStream(in);
    }

    private static String readStream(InputStream in) {
        String text = "";
        if (in == null) {
            return text;
        }
        try {
            text = IOUtils.readString(in, "utf-8");
        } catch (Exception e) {
            FastLogUtils.e("read  failed");
        } finally {
            // The stream is closed on both the success and the failure path.
            IOUtils.closeQuietly(in);
        }
        return text;
    }
}
