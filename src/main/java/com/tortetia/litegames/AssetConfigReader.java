/*
 * Reads a JSON file from the app's assets and returns the string stored under one key. The asset
 * is opened, decoded as UTF-8 in 4096-char chunks into a String, parsed with org.json and looked
 * up with optString. Every failure along the way is logged and turns into an empty string rather
 * than an exception.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.json.JSONObject;

/**
 * assets读取内部配置
 */
public class AssetConfigReader {

    /**
     * Null-tolerant close that logs instead of throwing, so cleanup never replaces the read result
     * with an exception.
     */
    private static void closeQuietly(Closeable sourceStream) {
        if (sourceStream != null) {
            try {
                sourceStream.close();
            } catch (IOException e) {
                FastLogUtils.e("ConfigReadUtils", "closeStream IOException");
            }
        }
    }

    /**
     * Copies until read returns -1; the count is the number of chars written.
     */
    private static long copy(Reader input, Writer output, char[] buffer) throws IOException {
        long count = 0;
        int n;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    private static String readAssetText(@NonNull Context context, @NonNull String assetName){
        // A missing asset or a read error ends up in the catch and returns an empty string.
        try (InputStream inputStream = context.getAssets().open(assetName)){
            return readUtf8Stream(inputStream);
        }catch (Exception e){
            FastLogUtils.eF("ConfigReadUtils", "read accountScope fail, open file fail");
        }
        return "";
    }

    /**
     * Returns an empty string for a null context, an unreadable asset, text that does not parse as
     * a JSON object, or a missing key, since optString yields an empty string for absent keys. For
     * example, {"scope":"a"} with key scope gives a.
     */
    public static String getConfigValue(Context context, @NonNull String assetName, @NonNull String key) {
        long startTime = System.currentTimeMillis();
        String result = "";
        if(context == null){
            return result;
        }
        String configText = readAssetText(context, assetName);
        try{
            JSONObject configJson = new JSONObject(configText);
            result = configJson.optString(key);
            FastLogUtils.d("ConfigReadUtils", "read assetName:" + assetName + " key:" + key + " result:" + result + " json:" + configJson + " time:" + (System.currentTimeMillis() - startTime));
        }catch (Exception e){
            FastLogUtils.eF("ConfigReadUtils", "read accountScope fail, parseJson error");
        }
        return result;
    }

    /**
     * Closes the stream itself in finally, whether decoding succeeds or not.
     */
    private static String readUtf8Stream(InputStream inputStream) {
        if(inputStream == null){
            return "";
        }
        String result = "";
        try {
            result = readStreamWithCharset(inputStream, "utf-8");
        } catch (Exception e) {
            FastLogUtils.eF("ConfigReadUtils", "read accountScope fail, InputStream to string fail");
        }finally {
            closeQuietly(inputStream);
        }
        return result;
    }

    private static String readStreamWithCharset(InputStream source, String charsetName)
            throws UnsupportedEncodingException, IOException {
        StringWriter writer = new StringWriter();
        copy(new InputStreamReader(source, charsetName), writer, new char[1024 * 4]);
        return writer.toString();
    }
}
