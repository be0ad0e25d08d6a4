package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.security.encrypt.EncryptUtil;

/**
 * Turns a user id into the key its consent record is stored under, so the plain id is not kept
 * in the preferences file.
 */
public final class KeyUtils {
    private KeyUtils() {
    }

    /**
     * @param userId the user id
     * @return the SHA-256 hex text of the id; "" for a null or empty id
     */
    public static String toKey(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return "";
        }
        return EncryptUtil.sha256(userId);
    }
}
