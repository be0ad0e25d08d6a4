/*
 * Reads a text asset as UTF-8 and looks up one string value in it, parsed as a JSON object:
 * readConfigValue calls readAssetText, which opens the asset and hands the stream to readStream.
 * Failures are logged and turned into an empty string rather than thrown.
 */
package com.huawei.fastapp.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigReader {

    public static String readAssetText(@NonNull Context context, @NonNull String assetName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(assetName);
        } catch (Exception e) {
            FastLogUtils.e("open  failed :" + assetName);
        }
        // When opening failed, inputStream is still null here, and readStream returns "" for it
        // instead of throwing.
        return readStream(inputStream);
    }

    public static String readConfigValue(Context context, @NonNull String assetName, @NonNull String key) {
        long start = System.currentTimeMillis();
        String result = "";
        if (context == null) {
            return result;
        }
        String configJson = readAssetText(context, assetName);
        try {
            // An empty or malformed asset text makes the JSONObject constructor throw, and the
            // catch below leaves result as "".
            JSONObject jsonObject = new JSONObject(configJson);
            // optString gives "" when the key is absent.
            result = jsonObject.optString(key);
            FastLogUtils.d("ServerConfigReader", "read assetName:" + assetName + " key:" + key + " result:" + result + " json:" + jsonObject + " time:" + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            FastLogUtils.e("read key failed: " + key);
        }
        return result;
    }

    private static String readStream(InputStream inputStream) {
        String recordJsonStr = "";
        if (inputStream == null) {
            return recordJsonStr;
        }
        try {
            recordJsonStr = IOUtils.readString(inputStream, "utf-8");
        } catch (Exception e) {
            FastLogUtils.e("read  failed");
        } finally {
            // The stream is closed whether or not reading succeeded.
            IOUtils.closeQuietly(inputStream);
        }
        return recordJsonStr;
    }

}
