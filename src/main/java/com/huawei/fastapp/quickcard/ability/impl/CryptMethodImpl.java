package com.huawei.fastapp.quickcard.ability.impl;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.huawei.fastapp.utils.FastLogUtils;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import com.huawei.secure.android.common.encrypt.hash.SHA;

/**
 * do crypt method
 *
 */
public class CryptMethodImpl {
    private static final String TAG = "CryptMethodImpl";
    private static final String charsetName = "UTF-8";

    /**
     * Maps flag names passed in by scripts to android.util.Base64 flags. An unknown or null name
     * is not found here and falls back to DEFAULT.
     */
    private static final HashMap<String, Integer> flagMap = new HashMap<>(5);

    static {
        flagMap.put("DEFAULT", Base64.DEFAULT);
        flagMap.put("NO_PADDING", Base64.NO_PADDING);
        flagMap.put("NO_WRAP", Base64.NO_WRAP);
        flagMap.put("CRLF", Base64.CRLF);
        flagMap.put("URL_SAFE", Base64.URL_SAFE);
    }

    /**
     * hash a string and change the result case to upper or lower
     *
     * @param srcStr str
     * @param isUpperCase true for upper case, false for lower case
     * @return str
     */
    public static String normalizeCase(String srcStr, boolean isUpperCase) {
        // Case is changed with Locale.ENGLISH so the result does not depend on the device locale,
        // for example the Turkish dotted and dotless i.
        String digest = SHA.sha256Encrypt(srcStr);
        if (isUpperCase) {
            return digest.toUpperCase(Locale.ENGLISH);
        } else {
            return digest.toLowerCase(Locale.ENGLISH);
        }
    }

    /**
     * encode a string to base64
     *
     * @param src src
     * @param flag flag
     * @return encode ans
     */
    public static String encodeBase64(String src, String flag) {
        // Null or empty input returns "" without encoding.
        if (TextUtils.isEmpty(src)) {
            return "";
        }

        Integer flagInt = flagMap.get(flag);
        if (flagInt == null) {
            flagInt = Base64.DEFAULT;
        }

        // Encoding and decoding both use UTF-8, so non-ASCII text survives a round trip.
        byte[] data = src.getBytes(Charset.forName(charsetName));
        return Base64.encodeToString(data, flagInt);
    }

    /**
     * decode base64 string
     *
     * @param src base64 str
     * @param flag flag
     * @return decode ans
     */
    public static String decodeBase64(String src, String flag) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }

        Integer flagInt = flagMap.get(flag);
        if (flagInt == null) {
            flagInt = Base64.DEFAULT;
        }
        try {
            byte[] data = Base64.decode(src, flagInt);
            // Input that decodes to zero bytes is treated as a failure and returns "".
            if (data.length == 0) {
                return logError("base64 decode failed: " + src + " cannot be decoded!", "");
            }
            return new String(data, Charset.forName(charsetName));
        } catch (IllegalArgumentException e) {
            return logError("base64 decode failed: " + e.getMessage() + " " + src, "");
        }
    }

    /**
     * Logs to logcat and the IDE console, then hands back returnValue so callers can log and
     * return in one statement.
     */
    private static String logError(String showMsg, String returnValue) {
        FastLogUtils.e(TAG, showMsg);
        FastLogUtils.print2Ide(Log.ERROR, showMsg);
        return returnValue;
    }
}
