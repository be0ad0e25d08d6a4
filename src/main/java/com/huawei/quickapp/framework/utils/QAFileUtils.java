package com.huawei.quickapp.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the framework.
 */
public class QAFileUtils {
    private static final String TAG = "QAFileUtils";

    private static final int BUFFER_SIZE = 4096;

    /**
     * Reads a text file as UTF-8: the file at path when it exists, otherwise the asset of that
     * name when a context is given.
     *
     * @param path file path, or asset name
     * @param context context for the assets, may be null
     * @return the content, or null when neither the file nor the asset can be read
     */
    public static String loadFileOrAsset(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                return readStream(in);
            } catch (IOException e) {
                FastLogUtils.e(TAG, "loadFileOrAsset read file failed: " + e.getMessage());
                return null;
            }
        }
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(path)) {
            return readStream(in);
        } catch (IOException e) {
            FastLogUtils.e(TAG, "loadFileOrAsset read asset failed: " + e.getMessage());
            return null;
        }
    }

    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
