package com.tortetia.litegames;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * One-way form of the child mode password and security answer. encrypt stores a fresh random salt
 * with the PBKDF2 hash as "salt:hash" (both hex); verify hashes the entered text with the stored
 * salt and compares.
 */
public final class PasswordEncryptor {
    private static final String TAG = "PasswordEncryptor";

    private static final int SALT_LENGTH = 16;

    private PasswordEncryptor() {
    }

    /**
     * Returns null when the text is null or hashing is not available.
     */
    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        byte[] salt = new byte[SALT_LENGTH];
        new SecureRandom().nextBytes(salt);
        String saltHex = HexUtils.toHex(salt);
        try {
            return saltHex + ":" + new Pbkdf2Hasher().hash(text, saltHex);
        } catch (GeneralSecurityException e) {
            AppLogger2.logError(TAG, "encrypt failed: " + e.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * True only when stored was made by encrypt from the same text.
     */
    public static boolean verify(String text, String stored) {
        if (text == null || stored == null) {
            return false;
        }
        int separator = stored.indexOf(':');
        if (separator <= 0) {
            return false;
        }
        try {
            String hash = new Pbkdf2Hasher().hash(text, stored.substring(0, separator));
            return MessageDigest.isEqual(hash.getBytes(StandardCharsets.UTF_8),
                    stored.substring(separator + 1).getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            AppLogger2.logError(TAG, "verify failed: " + e.getClass().getSimpleName());
            return false;
        }
    }
}
