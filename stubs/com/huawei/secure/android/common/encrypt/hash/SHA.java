// Stand-in for the security SDK's SHA helper: SHA-256 of a UTF-8 string as lower-case hex
// ("" for null input).
package com.huawei.secure.android.common.encrypt.hash;

import com.huawei.secure.android.common.util.b;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SHA {
    private SHA() {
    }

    public static String sha256Encrypt(String text) {
        if (text == null) {
            return "";
        }
        try {
            return b.a(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
