/*
 * Computes an HMAC-SHA256 over the UTF-8 bytes of a string and returns it Base64-encoded. It
 * returns null when the Mac cannot be obtained or initialised, or when encoding yields nothing.
 * The algorithm name comes from the single enum constant, so changing that constant changes every
 * result.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.huawei.secure.android.common.util.SafeBase64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacUtil {
    enum HmacAlgorithm {

        /**
         * Default algorithm to use for HMAC-SHA2 output.
         */
        DEFAULT_ALG("HmacSHA256");

        private final String jcaName;

        HmacAlgorithm(String jcaName) {
            this.jcaName = jcaName;
        }

        public String getJcaName() {
            return jcaName;
        }
    }
    @Nullable
    public static String hmacSha256Base64(String data, byte[] key) {
        // SecretKeySpec throws IllegalArgumentException for a null or empty key, and this happens
        // before the try block, so that case escapes instead of returning null.
        SecretKeySpec signingKey = new SecretKeySpec(key, HmacAlgorithm.DEFAULT_ALG.getJcaName());
        Mac mac = null;
        try {
            mac = Mac.getInstance(signingKey.getAlgorithm());
            mac.init(signingKey);
        } catch (NoSuchAlgorithmException e) {
            LogFacade2.logInfo("HmacUtil", "NoSuchAlgorithmException");
        } catch (InvalidKeyException e) {
            LogFacade2.logInfo("HmacUtil", "InvalidKeyException");
            mac = null;
        }
        byte[] encrypted = null;
        if (mac != null) {
            // data must be non-null, since getBytes is called on it directly.
            encrypted = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        }
        String hmacString = null;
        if (encrypted != null) {
            // HMAC-SHA256 always produces 32 bytes, so past this point only the encoder's result
            // decides whether null is returned.
            byte[] result = SafeBase64.encode(encrypted, 2);
            if (result != null) {
                hmacString = new String(result, StandardCharsets.UTF_8);
            }
        }
        return hmacString;
    }
}
