// Stand-in for the security SDK's work key cipher: AES/CBC/PKCS5Padding with a root key
// (SessionKey) and a caller-supplied 16-byte IV. Failures answer an empty array.
package com.tortetia.litegames;

import android.util.Log;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SessionKeyCipher {
    private static final String TAG = "SessionKeyCipher";

    private SessionKeyCipher() {
    }

    public static byte[] encrypt(byte[] data, SessionKey key, byte[] iv) {
        return run(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] decrypt(byte[] data, SessionKey key, byte[] iv) {
        return run(Cipher.DECRYPT_MODE, data, key, iv);
    }

    private static byte[] run(int mode, byte[] data, SessionKey key, byte[] iv) {
        if (data == null || key == null || iv == null || iv.length < 16) {
            return new byte[0];
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] ivBytes = new byte[16];
            System.arraycopy(iv, 0, ivBytes, 0, 16);
            cipher.init(mode, new SecretKeySpec(key.getKeyBytes(), "AES"), new IvParameterSpec(ivBytes));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, (mode == Cipher.ENCRYPT_MODE ? "encrypt: " : "decrypt: ") + e.getClass().getSimpleName());
            return new byte[0];
        }
    }
}
