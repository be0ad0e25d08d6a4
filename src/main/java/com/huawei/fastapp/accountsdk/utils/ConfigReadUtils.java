/*
 * Reads a JSON object from an app asset and returns the string value stored under one key.
 * readAssetConfigValue gets the asset text from readAssetFile, which opens the asset and hands the
 * stream to streamToString; that decodes it as UTF-8 through readStreamWithCharset and copyReader
 * in 4096-char chunks. Each stage catches and logs its own failure, so a missing asset, a read
 * error or unparsable JSON all end in an empty string rather than an exception.
 */
package com.huawei.fastapp.accountsdk.utils;

import android.content.Context;
import android.content.res.AssetManager;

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

public class ConfigReadUtils {
    private static final String TAG = "ConfigReadUtils";

    private static final int BUFFER_SIZE = 4096;

    /**
     * read asset attributes value show account view
     *
     * @param content context
     * @param assetName asserts name
     * @param key       key
     * @return attributes value
     */
    public static String readAssetConfigValue(Context content, @NonNull String assetName, @NonNull String key) {
        long startTime = System.currentTimeMillis();
        // A null context yields "" without touching the assets.
        if (content == null) {
            return "";
        }
        String value = "";
        JSONObject json = null;
        String assertValue = readAssetFile(content, assetName);
        try {
            // When readAssetFile failed it returns "", which makes this constructor throw, so the
            // catch below also covers a missing or unreadable asset.
            json = new JSONObject(assertValue);
            // optString gives "" for an absent key and returns the text form of a non-string
            // value.
            value = json.optString(key);
            // Logs the whole parsed JSON plus the milliseconds elapsed since startTime.
            FastLogUtils.d(TAG, "read assetName:" + assetName + " key:" + key + " result:" + value + " json:" + json
                    + " time:" + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "read accountScope fail, parseJson error");
        }
        return value;
    }

    private static long copyReader(Reader input, Writer output, char[] buffer) throws IOException {
        long count = 0;
        int n;
        // Loops until read returns -1 at end of stream, writing only the n chars filled in each
        // pass; the running count is returned but readStreamWithCharset ignores it.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Close failures are logged and swallowed so that cleanup never replaces the result already
     * read.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            FastLogUtils.e(TAG, "closeStream IOException");
        }
    }

    private static String streamToString(InputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        String result = "";
        try {
            result = readStreamWithCharset(inputStream, "utf-8");
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "read accountScope fail, InputStream to string fail");
        } finally {
            // Runs whether decoding succeeded or threw, so the stream is closed on both paths.
            closeQuietly(inputStream);
        }
        return result;
    }

    private static String readStreamWithCharset(InputStream inputStream, String charsetName)
            throws UnsupportedEncodingException, IOException {
        StringWriter sw = new StringWriter();
        Reader in = new InputStreamReader(inputStream, charsetName);
        char[] buffer = new char[BUFFER_SIZE];
        copyReader(in, sw, buffer);
        return sw.toString();
    }

    private static String readAssetFile(@NonNull Context context, @NonNull String assetName) {
        String value = "";
        try {
            AssetManager assetManager = context.getAssets();
            try (InputStream input = assetManager.open(assetName)) {
                value = streamToString(input);
            }
        } catch (Exception exception) {
            FastLogUtils.eF(TAG, "read accountScope fail, open file fail");
        }
        return value;
    }
}
