/*
 * Encrypts and decrypts bytes with AES-GCM. Both encrypt and decrypt get their key from
 * getOrCreateKey, which opens the Android key store and returns the key under the alias, or
 * generates a 256-bit GCM key with no padding when the alias is missing. encrypt lets the cipher
 * pick the IV and puts it in front of the output. decrypt reads the first 12 bytes back as the IV
 * and the rest as cipher text plus tag.
 */
package com.tortetia.litegames;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Seals bytes with AES-GCM under a key of the Android key store, created on first use under the
 * given alias. The sealed form is the 12-byte IV followed by the cipher text. Failures give an
 * empty array.
 */
public final class KeyStoreCipher {
    private static final String TAG = "KeyStoreCipher";

    private static final String KEY_STORE = "AndroidKeyStore";

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    /**
     * decrypt cuts exactly this many bytes off the front as the IV, so it must match the IV length
     * that encrypt's cipher produces.
     */
    private static final int IV_LENGTH = 12;

    /**
     * doFinal adds a 16-byte tag, so the sealed form is 12 + plain length + 16 bytes; for example,
     * 5 plain bytes give 33.
     */
    private static final int TAG_BITS = 128;

    private KeyStoreCipher() {
    }

    public static byte[] encrypt(String alias, byte[] plain) {
        if (alias == null || alias.isEmpty() || plain == null) {
            return new byte[0];
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // No IV is passed, so the cipher makes its own, which is read back on the next line.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(alias));
            byte[] iv = cipher.getIV();
            byte[] sealed = cipher.doFinal(plain);
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return out;
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            Logger4.error(TAG, "encrypt failed: " + e.getClass().getSimpleName());
            return new byte[0];
        }
    }

    public static byte[] decrypt(String alias, byte[] sealed) {
        // Twelve bytes or fewer cannot hold both an IV and any cipher text. An empty plain text
        // seals to 28 bytes and decrypts back to an empty array, the same value that a failure
        // returns.
        if (alias == null || alias.isEmpty() || sealed == null || sealed.length <= IV_LENGTH) {
            return new byte[0];
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(alias), new GCMParameterSpec(TAG_BITS, sealed, 0, IV_LENGTH));
            // A wrong key or changed bytes fail the tag check in doFinal; the catch below turns
            // that into an empty array.
            return cipher.doFinal(sealed, IV_LENGTH, sealed.length - IV_LENGTH);
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            Logger4.error(TAG, "decrypt failed: " + e.getClass().getSimpleName());
            return new byte[0];
        }
    }

    /**
     * Synchronized, so that the check for the alias and the creation of its key run as one step
     * for all callers in this process.
     */
    private static synchronized SecretKey getOrCreateKey(String alias) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // The Android key store must be loaded before use; it takes no input stream, hence null.
        keyStore.load(null);
        if (keyStore.containsAlias(alias)) {
            // Keys in the Android key store have no password, so null is passed.
            return (SecretKey) keyStore.getKey(alias, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        return generator.generateKey();
    }
}
