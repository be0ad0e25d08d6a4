/*
 * Downloads a file over HTTP through HttpUtil and returns its bytes as Base64 text, limiting the
 * size in KB both by the declared Content-Length and by counting the bytes actually read. An empty
 * URL, an oversized body or an IOException gives "", while a failed connection or a non-200 status
 * gives null. The streams are closed and the connection disconnected in the finally block on every
 * exit after the connection is opened.
 */
package com.huawei.fastapp.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DownloadIconUtil {
    public static final int BYTES_PER_KB = 1024;

    private static final String TAG = "DownloadIconUtil";


    public static String downloadIcon(String urlAddress, Context context, int fileMaxSizeKb) {
        if (TextUtils.isEmpty(urlAddress)) {
            return "";
        }

        HttpURLConnection conn = null;

        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        try {
            conn = HttpUtil.openHttpConnection(urlAddress, context);
            if (conn == null || conn.getResponseCode() != 200) {
                FastLogUtils.e(TAG, "downloadAndParse: conn==null or status code is not 200");
                return null;
            }
            // check icon size
            if (conn.getContentLength() > fileMaxSizeKb * BYTES_PER_KB) {
                FastLogUtils.e(TAG, "downloadIcon: File content exceeds limit");
                return "";
            }
            int len = 0;
            InputStream inputStream = conn.getInputStream();
            bufferedInputStream = new BufferedInputStream(inputStream);
            outputStream = new ByteArrayOutputStream();
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            // flush after every BYTES_PER_KB + 1 bytes written
            int count = 0;
            long total = 0;
            // Reads one byte at a time from the buffered stream. The counter is incremented before
            // writing, so exactly 65536 bytes pass with a 64 KB limit and the 65537th aborts.
            while ((len = bufferedInputStream.read()) != -1) {
                // Both sides are long, so the limit product cannot overflow int.
                if (++total > (long) fileMaxSizeKb * BYTES_PER_KB) {
                    FastLogUtils.e(TAG, "downloadIcon: File content exceeds limit");
                    return "";
                }
                bufferedOutputStream.write(len);
                if (count == BYTES_PER_KB) {
                    bufferedOutputStream.flush();
                    count = 0;
                } else {
                    count++;
                }
            }
            // The final flush pushes the buffered tail into outputStream; without it, up to one
            // buffer of trailing bytes would be missing from toByteArray.
            bufferedOutputStream.flush();
            // Base64.DEFAULT wraps its output with line breaks every 76 characters.
            return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            FastLogUtils.e(TAG, "downloadIcon IOException");

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "downloadIcon bufferedIn IOException");
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "downloadIcon byteArrayOut IOException");
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "downloadIcon bufferedOut IOException");
                }
            }
        }

        // Reached only after an IOException has been logged.
        return "";
    }
}
