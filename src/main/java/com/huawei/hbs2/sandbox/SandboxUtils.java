/*
 * Helpers for passing data between the host and a sandbox process. Payload size is measured by
 * marshalling a Parcelable and compared with a 102400-byte limit to decide on segmentation. Long
 * strings are packed by toParcelString into a marked, gzip-compressed Base64 form that
 * fromParcelString reverses, and loadFramework applies that packing to a framework script.
 * invokeOrDefault retries a call before falling back to a default, and fillArgs swaps placeholder
 * strings in a JSON argument for byte arrays passed alongside it.
 */
package com.huawei.hbs2.sandbox;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.bridge.QAJSObject;
import com.huawei.quickapp.framework.utils.QAFileUtils;
import com.huawei.quickapp.framework.utils.QALogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SandboxUtils {

    private static final String TAG = "SandboxUtils";
    /**
     * Maximum number of call attempts made by the public invokeOrDefault, with a sleep of
     * RETRY_INTERVAL milliseconds after each failed one.
     */
    private static final int RETRY_TIME = 3;
    private static final long RETRY_INTERVAL = 100L;
    /**
     * Strings whose length in chars is at least this value are compressed by toParcelString.
     */
    private static final int COMPRESS_THRESHOLD = 100000;
    private static final String CHARSET_NAME = "UTF-8";
    private static final String COMPRESS_MARKER = "[GZIP]";
    /**
     * Marshalled byte count above which a payload needs segmentation; because the test is strictly
     * greater, a payload of exactly 102400 bytes does not count as large.
     */
    private static final int SIZE_LIMIT = 102400;

    /**
     * Delimiters of the placeholder text, such as ArrayBuffer[2], that fillArgs replaces with a
     * byte array.
     */
    private static String ARR_BUF_PREFIX = "ArrayBuffer[";
    private static String ARR_BUF_SUFFIX = "]";

    public static boolean isLargePayload(QAJSObject jsObject) {
        return needsSegmentation(getParcelableSize(jsObject));
    }

    /**
     * Sums the marshalled sizes of all objects, so three objects of 40000 bytes each give 120000
     * and count as large even though none of them does alone.
     */
    public static boolean isLargePayload(QAJSObject[] jsObjects) {
        int totalSize = 0;
        for (QAJSObject jsObject: jsObjects) {
            totalSize += getParcelableSize(jsObject);
        }
        return needsSegmentation(totalSize);
    }

    public static boolean needsSegmentation(int size) {
        return size > SIZE_LIMIT;
    }

    /**
     * Closes each non-null stream in argument order, logging and moving past any failure so later
     * streams still get closed; callers therefore pass the outermost wrapper first.
     */
    public static void closeQuietly(Closeable... streams) {
        if (streams == null) {
            return;
        }
        for (Closeable stream: streams) {
            if (stream == null) {
                continue;
            }
            try {
                stream.close();
            } catch (Throwable ignore) {
                QALogUtils.e("fail to close given stream");
            }
        }
    }

    public static String toParcelString(String src) {
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        // Shorter strings come back unchanged and without the marker, so fromParcelString returns
        // them as they are.
        if (src.length() < COMPRESS_THRESHOLD) {
            return src;
        }
        // The output is the marker followed by the Base64 text of the gzipped UTF-8 bytes, with no
        // line wrapping, all written into dest.
        byte[] srcBytes = src.getBytes(Charset.forName(CHARSET_NAME));
        String result = null;
        ByteArrayOutputStream dest = null;
        try {
            dest = new ByteArrayOutputStream(srcBytes.length);
            dest.write(COMPRESS_MARKER.getBytes(Charset.forName(CHARSET_NAME)));
            GZIPOutputStream gzipDest = null;
            Base64OutputStream base64Dest = null;
            try {
                base64Dest = new Base64OutputStream(dest, Base64.NO_WRAP);
                gzipDest = new GZIPOutputStream(base64Dest, srcBytes.length);
                gzipDest.write(srcBytes);
                // finish writes the gzip trailer through to the Base64 stream before dest is read.
                gzipDest.finish();
                base64Dest.flush();
            } catch (IOException e) {
                QALogUtils.e(TAG, "toParcelString error in GZIP:" + e.getMessage());
            } finally {
                // closing the Base64 stream writes its final block into dest
                closeQuietly(gzipDest, base64Dest);
            }
            // The result stays null when writing to dest or the charset conversion throws.
            result = dest.toString(CHARSET_NAME);
        } catch (IOException e) {
            QALogUtils.e(TAG, "toParcelString error:" + e.getMessage());
        } finally {
            closeQuietly(dest);
        }
        return result;
    }

    public static String fromParcelString(String src) {
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        if (!src.startsWith(COMPRESS_MARKER)) {
            return src;
        }
        // Drops the six characters of the marker, leaving only the Base64 text to decode.
        byte[] srcBytes = src.substring(6, src.length()).getBytes(Charset.forName(CHARSET_NAME));
        String result = null;
        ByteArrayInputStream in = null;
        Base64InputStream base64Dest = null;
        GZIPInputStream gzipSrc = null;
        try {
            in = new ByteArrayInputStream(srcBytes);
            base64Dest = new Base64InputStream(in, Base64.NO_WRAP);
            // Reading runs in reverse of toParcelString: Base64 decoding feeds the gunzip stream,
            // whose bytes are then decoded as UTF-8 text.
            gzipSrc = new GZIPInputStream(base64Dest, srcBytes.length);
            Reader gzipIn = null;
            StringWriter stringWriter = null;
            try {
                gzipIn = new InputStreamReader(gzipSrc, Charset.forName(CHARSET_NAME));
                stringWriter = new StringWriter();
                char[] buffer = new char[srcBytes.length];
                int n;
                // Copies decoded chars in chunks sized to the encoded length until the reader
                // reports end of stream.
                while ((n = gzipIn.read(buffer)) > 0) {
                    stringWriter.write(buffer, 0, n);
                }
                stringWriter.flush();
                result = stringWriter.toString();
            } catch (IOException e) {
                QALogUtils.e(TAG, "fromParcelString error in GZIP:" + e.getMessage());
            } finally {
                closeQuietly(stringWriter, gzipIn);
            }
        } catch (IOException e) {
            QALogUtils.e(TAG, "fromParcelString error:" + e.getMessage());
        } finally {
            closeQuietly(gzipSrc, base64Dest, in);
        }
        // Null when decoding or decompression throws, otherwise the unpacked string.
        return result;
    }

    /**
     * The framework script as it is sent to the sandbox: the content of the file it names (or the
     * text itself when it names no file), packed with toParcelString. The sandbox unpacks it with
     * fromParcelString. Empty when the file cannot be read.
     */
    public static String loadFramework(String framework) {
        if (TextUtils.isEmpty(framework)) {
            return framework;
        }
        File file = new File(framework);
        String content = framework;
        if (file.isFile()) {
            content = QAFileUtils.loadFileOrAsset(framework, null);
            if (TextUtils.isEmpty(content)) {
                QALogUtils.e(TAG, "loadFramework: cannot read " + framework);
                return "";
            }
        }
        return toParcelString(content);
    }

    public static <T> T invokeOrDefault(Callable<T> ipcRequest, T defaultValue) {
        return invokeOrDefault(ipcRequest, defaultValue, RETRY_TIME);
    }

    /**
     * parcelable must not be null. The result is the marshalled byte count, and the parcel is recycled
     * after it is read.
     */
    public static int getParcelableSize(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes.length;
    }

    /**
     * Replaces, in the first element of args, each string value of the form ArrayBuffer[n] with
     * extraData[n] as a byte array. For example, if key data holds ArrayBuffer[1] and extraData
     * has two entries, data becomes extraData[1]. Non-string values and indexes that are out of
     * range or cannot be parsed leave the entry unchanged.
     */
    public static void fillArgs(JSONArray args, Object[] extraData) {
        if (extraData != null && args.size() > 0) {
            JSONObject firstArg = args.getJSONObject(0);
            for (String item: firstArg.keySet()) {
                Object valueString = firstArg.get(item);
                String value = "";
                if (valueString instanceof String) {
                    value = (String) valueString;
                }
                if (value.startsWith(ARR_BUF_PREFIX)) {
                    // Takes the text between the prefix and the first closing bracket as the
                    // index.
                    String index = value.substring(ARR_BUF_PREFIX.length(), value.indexOf(ARR_BUF_SUFFIX));
                    QALogUtils.w(TAG, "fillArgs find index:" + index);
                    try {
                        int bufferIndex = Integer.parseInt(index);
                        if (bufferIndex >= 0 && bufferIndex < extraData.length) {
                            firstArg.put(item, (byte[]) extraData[bufferIndex]);
                        }
                    } catch (NumberFormatException e) {
                        QALogUtils.e(TAG, "callNativeModule failed to parse index value");
                    }
                }
            }
        }
    }

    /**
     * Each failure sleeps for RETRY_INTERVAL and recurses with one fewer attempt. Starting from
     * three, the calls run at counts 3, 2 and 1, and the call at 0 returns defaultValue, so the
     * default comes back after three failures and three sleeps.
     */
    private static <T> T invokeOrDefault(Callable<T> ipcRequest, T defaultValue, int retryTime) {
        if (retryTime == 0) {
            return defaultValue;
        }
        try {
            return ipcRequest.call();
        } catch (Throwable e) {
            QALogUtils.e(TAG, "invokeOrDefault, Throwable error:" + e.getMessage());
            try {
                Thread.sleep(RETRY_INTERVAL);
            } catch (InterruptedException ie) {
                QALogUtils.e(TAG, "invokeOrDefault, InterruptedException:" + ie.getMessage());
                // Restores the interrupt flag so the caller can still see the interruption; the
                // remaining attempts still run.
                Thread.currentThread().interrupt();
            }
            return invokeOrDefault(ipcRequest, defaultValue, retryTime - 1);
        }
    }
}
