/*
 * Decodes a byte buffer into a string for a page, taking a JSON string with arrayBuffer, encoding,
 * ignoreBOM and fatal keys. decode parses the request, returns an empty string for an empty
 * buffer, strips a leading byte order mark unless ignoreBOM is true, then builds the string with
 * the named charset. Failures return a JSON error object as the string, carrying __isSuccess false
 * and __logMessage, with __errorMessage added only when fatal is true.
 */
package com.huawei.fastapp.api.module.decode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.common.QAModule;

import java.io.UnsupportedEncodingException;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Arrays;

/**
 * Decode Module
 */
public class DecodeModule extends QAModule {
    private static final String TAG = "DecodeModule";

    private static final String DEFAULT_BOM = "\uFEFF";

    private static final String KEY_ARRAY_BUFFER = "arrayBuffer";

    private static final String KEY_ENCODING = "encoding";

    private static final String KEY_IGNORE_BOM = "ignoreBOM";

    private static final String KEY_FATAL = "fatal";

    /**
     * Encodes U+FEFF in the given charset; in UTF-8 this gives EF BB BF and in UTF-16LE FF FE. An
     * unknown name makes Charset.forName throw IllegalArgumentException.
     */
    private byte[] getBOMChar(String encoding) {
        byte[] byteArray = "\uFEFF".getBytes(Charset.forName(encoding));
        if (byteArray.length < 1) {
            return new byte[0];
        }
        return byteArray;
    }

    /**
     * Returns the input array itself when no full BOM is present, and a shorter copy when one is.
     */
    private byte[] removeBOM(String encoding, byte[] arrays) {
        byte[] bom = getBOMChar(encoding);
        // BOM bytes are compared one for one with the start of the buffer. In UTF-8 bytes 0 to 2
        // are compared and 3 are dropped.
        int bytesPerChar = 1;
        try {
            CharBuffer charBuffer = CharBuffer.wrap(new char[]{'a'});
            CharsetEncoder encoder = Charset.forName(encoding).newEncoder();
            bytesPerChar = encoder.encode(charBuffer).limit();
        } catch (CharacterCodingException e) {
            FastLogUtils.e(TAG, e.getMessage());
            return arrays;
        }
        // Stops as soon as the buffer is shorter than the BOM or any byte differs.
        for (int i = 0; i < bom.length; i++) {
            if (i >= arrays.length || bom[i] != arrays[i]) {
                return arrays;
            }
        }
        // For UTF-16LE the buffer FF FE 41 00 becomes 41 00; an empty BOM copies the whole buffer.
        return Arrays.copyOfRange(arrays, bom.length, arrays.length);
    }

    /**
     * __errorMessage is added only for fatal requests, so non-fatal errors carry just the log
     * message.
     */
    private JSONObject getErrorJsonObject(boolean isFatal, String logMessage) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("__isSuccess", false);
            jsonObject.put("__logMessage", logMessage);
            if (isFatal) {
                jsonObject.put("__errorMessage", logMessage);
            }
        } catch (JSONException e) {
            FastLogUtils.e(TAG, TAG + " json exception: " + e.getCause().toString());
        }
        return jsonObject;
    }

    @JSMethod(uiThread = false, promise = false)
    public String decode(String string) {
        JSONObject jsonObject = null;
        try {
            // A malformed request string returns a non-fatal error object at once, since fatal
            // cannot be read.
            jsonObject = JSON.parseObject(string);
        } catch (JSONException e) {
            String cause = String.valueOf(e.getCause() != null ? e.getCause() : e);
            FastLogUtils.e(TAG, TAG + " parseObject exception: " + cause);
            jsonObject = getErrorJsonObject(false, cause);
            return jsonObject.toString();
        }
        // An empty buffer returns "" before the encoding is looked at.
        if (jsonObject.getBytes(KEY_ARRAY_BUFFER).length < 1) {
            return "";
        }
        boolean ignoreBOM = jsonObject.getBoolean(KEY_IGNORE_BOM);
        // With ignoreBOM true the bytes are decoded as given, BOM included.
        if (!ignoreBOM) {
            String encoding = jsonObject.getString(KEY_ENCODING);
            byte[] arrays = jsonObject.getBytes(KEY_ARRAY_BUFFER);
            byte[] newArrays;
            try {
                newArrays = removeBOM(encoding, arrays);
            } catch (IllegalArgumentException e) {
                String cause = String.valueOf(e.getCause() != null ? e.getCause() : e);
                FastLogUtils.e(TAG, TAG + " decode exception: " + cause);
                boolean fatal = jsonObject.getBoolean(KEY_FATAL);
                return getErrorJsonObject(fatal, cause).toString();
            }
            // The stripped copy replaces the buffer so the decode step below reads it.
            jsonObject.remove(KEY_ARRAY_BUFFER);
            jsonObject.put(KEY_ARRAY_BUFFER, newArrays);
        }
        String decoded = "";
        try {
            // An unknown encoding reaches this catch only when ignoreBOM is true, since otherwise
            // removeBOM already rejected it.
            decoded = new String(jsonObject.getBytes(KEY_ARRAY_BUFFER), jsonObject.getString(KEY_ENCODING));
        } catch (UnsupportedEncodingException e) {
            String cause = String.valueOf(e.getCause() != null ? e.getCause() : e);
            FastLogUtils.e(TAG, TAG + " decode exception: " + cause);
            boolean fatal = jsonObject.getBoolean(KEY_FATAL);
            JSONObject errorObject = getErrorJsonObject(fatal, cause);
            return errorObject.toString();
        }
        return decoded;
    }
}
