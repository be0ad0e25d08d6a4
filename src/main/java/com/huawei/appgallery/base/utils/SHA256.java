package com.huawei.appgallery.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digests.
 */
public final class SHA256 {
    private SHA256() {
    }

    /**
     * The digest of the UTF-8 bytes of the text; an empty array for null or when the platform
     * lacks SHA-256.
     */
    public static byte[] digest(String text) {
        if (text == null) {
            return new byte[0];
        }
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            return new byte[0];
        }
    }
}
