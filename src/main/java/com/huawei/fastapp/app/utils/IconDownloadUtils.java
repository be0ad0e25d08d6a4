/*
 * Downloads a file over a connection from HttpConnectionUtils and returns its bytes as Base64
 * text, refusing bodies larger than a caller-given limit in KiB. Callers must tell three results
 * apart: null when no connection is made or the status is not 200; an empty string for an empty
 * path, an oversize body or an I/O error; the encoded text otherwise. The connection and all three
 * streams are released in the finally block on every path.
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

/**
 * the download icon utils
 *
 */
public class IconDownloadUtils {
    /**
     * Bytes written between flushes of the output buffer; see the counter i in the read loop.
     */
    private static final int BUF_SIZE = 1024;

    /**
     * download the icon as a base64
     *
     * @param path the file via host
     * @param context the context
     * @param limitIconSize the size of icon limit
     * @return the icon with base64 value
     */
    public static String downloadIconAsBase64(String path, Context context, int limitIconSize) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        HttpURLConnection conn = null;
        BufferedInputStream bufferedIn = null;
        ByteArrayOutputStream byteArrayOut = null;
        BufferedOutputStream bufferedOut = null;
        String result = null;
        try {
            conn = HttpConnectionUtils.openHttpConnection(path, context);
            // getResponseCode sends the GET request; any status other than 200, including 204 or
            // 206, returns null rather than an empty string.
            if (conn == null || conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                FastLogUtils.e("DownloadIconUtil", "downloadAndParse: conn==null or status code is not 200");
                return null;
            }

            // limitIconSize is in KiB, e.g. 50 allows 51200 bytes. An unknown length (-1) passes
            // this check, and the read loop below enforces the same cap.
            if (conn.getContentLength() > limitIconSize * 1024) {
                FastLogUtils.e("DownloadIconUtil", "downloadIcon: File content exceeds limit");
                return "";
            }

            InputStream in = conn.getInputStream();

            bufferedIn = new BufferedInputStream(in);
            byteArrayOut = new ByteArrayOutputStream();
            bufferedOut = new BufferedOutputStream(byteArrayOut);
            // The outer loop runs exactly once: the inner loop reads to end of stream and the
            // break follows it.
            while (true) {
                int item;
                int i = 0;
                long total = 0;
                while ((item = bufferedIn.read()) != -1) {
                    // Counts every byte actually read, so a missing or understated Content-Length
                    // cannot get past the cap; with a limit of 50, byte 51201 makes the method
                    // return an empty string.
                    if (++total > limitIconSize * 1024L) {
                        FastLogUtils.e("DownloadIconUtil", "downloadIcon: File content exceeds limit");
                        return "";
                    }
                    bufferedOut.write(item);
                    // i climbs to 1024 and is then reset, so a flush comes after every 1025 bytes;
                    // a flush only moves buffered bytes into the byte array stream.
                    if (i == BUF_SIZE) {
                        bufferedOut.flush();
                        i = 0;
                        continue;
                    }
                    ++i;
                }
                // Required: without this final flush, bytes still held in the BufferedOutputStream
                // would be missing from toByteArray.
                bufferedOut.flush();
                byte[] data = byteArrayOut.toByteArray();
                // Base64.DEFAULT inserts line breaks into the encoded text.
                result = android.util.Base64.encodeToString(data, Base64.DEFAULT);
                break;
            }
        } catch (IOException e) {
            FastLogUtils.e("DownloadIconUtil", "downloadIcon IOException");
            return "";
        } finally {
            // The connection is disconnected before the streams are closed; each close has its own
            // catch, so one failing close does not skip the others.
            if (conn != null) {
                conn.disconnect();
            }
            if (bufferedIn != null) {
                try {
                    bufferedIn.close();
                } catch (IOException e) {
                    FastLogUtils.e("DownloadIconUtil", "downloadIcon bufferedIn IOException");
                }
            }

            if (byteArrayOut != null) {
                try {
                    byteArrayOut.close();
                } catch (IOException e) {
                    FastLogUtils.e("DownloadIconUtil", "downloadIcon byteArrayOut IOException");
                }
            }

            if (bufferedOut != null) {
                try {
                    bufferedOut.close();
                } catch (IOException e) {
                    FastLogUtils.e("DownloadIconUtil", "downloadIcon bufferedOut IOException");
                }
            }
        }
        return result;
    }
}
