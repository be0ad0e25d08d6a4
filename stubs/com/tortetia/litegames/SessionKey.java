// Stand-in for the security SDK's root key: three key parts and a salt give one 16-byte AES key.
// The parts are combined character by character with XOR and the result is stretched with
// PBKDF2 (HmacSHA256) over the salt, so the same inputs always give the same key.
package com.tortetia.litegames;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class SessionKey {
    private static final String TAG = "SessionKey";

    private static final int ITERATIONS = 10000;

    private static final int KEY_BITS = 128;

    private final byte[] keyBytes;

    private SessionKey(byte[] keyBytes) {
        this.keyBytes = keyBytes;
    }

    /**
     * Derives the key. A null part counts as empty; the combined secret is as long as the shortest
     * part. Returns null when the platform lacks the derivation.
     */
    public static SessionKey create(String part1, String part2, String part3, String salt) {
        String p1 = part1 == null ? "" : part1;
        String p2 = part2 == null ? "" : part2;
        String p3 = part3 == null ? "" : part3;
        int length = Math.min(p1.length(), Math.min(p2.length(), p3.length()));
        char[] secret = new char[length];
        for (int i = 0; i < length; i++) {
            secret[i] = (char) (p1.charAt(i) ^ p2.charAt(i) ^ p3.charAt(i));
        }
        byte[] saltBytes = (salt == null ? "" : salt).getBytes(StandardCharsets.UTF_8);
        try {
            PBEKeySpec spec = new PBEKeySpec(secret, saltBytes, ITERATIONS, KEY_BITS);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return new SessionKey(key);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "create: " + e.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * A copy of the 16 key bytes.
     */
    public byte[] getKeyBytes() {
        return keyBytes.clone();
    }
}
