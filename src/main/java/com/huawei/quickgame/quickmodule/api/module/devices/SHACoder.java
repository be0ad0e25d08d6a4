package com.huawei.quickgame.quickmodule.api.module.devices;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Digests text with a named algorithm (such as "SHA-256") into lower-case hex.
 */
public final class SHACoder {
    private static final String TAG = "SHACoder";

    private SHACoder() {
    }

    /**
     * Returns the hex digest of the UTF-8 bytes of data, or "" for empty data or an unknown
     * algorithm.
     */
    public static String encrypt(String data, String algorithm) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(algorithm)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] bytes = digest.digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                builder.append(String.format(Locale.ROOT, "%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            FastLogUtils.e(TAG, "unknown digest algorithm " + algorithm);
            return "";
        }
    }
}
