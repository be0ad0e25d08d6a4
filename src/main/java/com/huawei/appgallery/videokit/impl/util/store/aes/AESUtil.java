package com.huawei.appgallery.videokit.impl.util.store.aes;

import com.huawei.secure.android.common.encrypt.hash.SHA;

/**
 * Hashes the ids that the video progress store keeps, so no raw user id is written to the table.
 */
public final class AESUtil {
    private AESUtil() {
    }

    /**
     * @return SHA-256 of the text as lower-case hex; "" for null
     */
    public static String sha256EncryptStr(String text) {
        return SHA.sha256Encrypt(text);
    }
}
