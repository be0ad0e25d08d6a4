/*
 * Stream and URL helpers that return fallback values instead of throwing.
 */
package com.huawei.location.lite.common.util;

import com.tortetia.litegames.LogFacade2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;

public class StreamUtils {
    /**
     * Copies in 4096-byte chunks until read returns -1. A null stream on either side copies
     * nothing, and neither stream is closed.
     */
    private static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        if (in == null || out == null) {
            return;
        }
        byte[] buffer = new byte[4096];
        while (true) {
            int len = in.read(buffer);
            if (len == -1) {
                break;
            }
            out.write(buffer, 0, len);
        }
    }

    /**
     * Null input or an IOException yields an empty array, and the input stream is left open.
     */
    public static byte[] toByteArray(InputStream in) {
        if (in == null) {
            return new byte[0];
        }
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            copyStream(in, out);
            return out.toByteArray();
        } catch (IOException exp) {
            LogFacade2.logTrace("HttpUtils", "toByteArray error");
            return new byte[0];
        }
    }

    /**
     * Decodes as UTF-8, so "a%20b+c" becomes "a b c". On any exception, including null input, the
     * input comes back unchanged.
     */
    public static String decodeUrl(String url) {
        String decodeResult = url;
        try {
            decodeResult = URLDecoder.decode(url, "UTF-8");
            return decodeResult;
        } catch (Exception e) {

        }
        return decodeResult;
    }
}
