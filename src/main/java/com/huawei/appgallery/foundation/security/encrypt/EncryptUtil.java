package com.huawei.appgallery.foundation.security.encrypt;

import com.huawei.appgallery.base.utils.HEX;
import com.huawei.appgallery.base.utils.SHA256;

/**
 * Digests of values that are kept or compared without their plain text.
 */
public final class EncryptUtil {
    private EncryptUtil() {
    }

    /**
     * The lower-case hex text of the SHA-256 digest of the UTF-8 text; "" for null.
     */
    public static String sha256(String text) {
        if (text == null) {
            return "";
        }
        return HEX.encodeString(SHA256.digest(text));
    }
}
