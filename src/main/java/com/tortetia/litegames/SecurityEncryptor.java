package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * Base AES-GCM encryption utility class.
 */
public final class SecurityEncryptor {

    private static SecurityEncryptor mInst = new SecurityEncryptor();

    private SecurityEncryptor() {
    }

    /**
     * Generate 16 random key bytes.
     *
     * @return byte[]
     */
    @Deprecated
    public static byte[] randomKeyBytes() {
        return CryptoUtils.randomBytes(16);
    }

    public static SecurityEncryptor getInstance() {
        return mInst;
    }

    /**
     * Get the key seed as UTF-8 bytes.
     *
     * @return byte[]
     */
    @Deprecated
    public static byte[] getKeySeedBytes() {
        try {
            return getKeySeed().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            AppLogger2.logError("SecurityEncrypt", "getKeySeedBytes error");
            return null;
        }
    }

    /**
     * Derive the key seed.
     *
     * @return String
     */
    @Deprecated
    private static String getKeySeed() {
        String info = "getKeySeed UnsupportedEncodingException ";
        try {
            String strInfo = xorStrings("","");
            String xorString = xorStrings(strInfo,"");
            byte[] salt = HexConverter.fromHexString(DeviceProfile.getInstance().getSeedSalt());
            byte[] data = CryptoUtils.pbkdf2(xorString.toCharArray(), salt);
            return new String(data, "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            info = "getKeySeed NoSuchAlgorithmException ";
        } catch (InvalidKeySpecException e) {
            info = "getKeySeed InvalidKeySpecException ";
        } catch (UnsupportedEncodingException e) {
            // continue
        }
        AppLogger2.logInfo("SecurityEncrypt", info);
        return "";
    }

    @Deprecated
    private static String xorStrings(String strInfo, String serialNoSalt) throws UnsupportedEncodingException {
        byte[] a = strInfo.getBytes("UTF-8");
        byte[] b = serialNoSalt.getBytes("UTF-8");

        if (a.length < b.length) {
            byte[] because = b;
            b = a;
            a = because;
        }
        byte[] xored = new byte[a.length];
        int i;
        for (i = 0; i < b.length; i++) {
            xored[i] = (byte) (b[i] ^ a[i]);
        }

        int tail = a.length - b.length;
        if (tail > 0) {
            System.arraycopy(a, i, xored, i, tail);
        }

        return new String(xored, "UTF-8");
    }

    public String decryptWithFallback(String cipherText, String aad) {
        // 优先使用新的密钥、算法和参数解密
        String ret = decryptGcm(cipherText, aad);
        // 如果不成功，再尝试使用老的密钥、算法，和参数解密
        if (TextUtils.isEmpty(ret)) {
            ret = decryptLegacy(cipherText, aad);
        }

        return ret;
    }

    /**
     * Encrypt the plain text by aad.
     *
     * @param plainText the text to be encrypto
     * @param aad the param of encrypt
     * @return the cipher
     */
    public String encrypt(String plainText, String aad) {
        String cipherText = plainText;
        try {
            cipherText = AesGcm.encrypt(plainText, DeviceProfile.getInstance().getWorkKeyCached(), aad);
            AppLogger2.logInfo("SecurityEncrypt", "encrypt successfully.");
        } catch (Exception e) {
            AppLogger2.logError("SecurityEncrypt", "encrypt failed.");
        }
        return cipherText;
    }


    /**
     * Generate a random NONCE
     * @return new nonce
     */
    public String generateNonce() {
        final int nonceLen = 12;
        return CryptoUtils.randomString(nonceLen);
    }

    /**
     * Use new way to decrypt the cipher .
     *
     * @param cipherText the cipher
     * @param aad the param of decrypt
     * @return the plain convert from cipher
     */
    public String decryptGcm(String cipherText, String aad) {
        String plainText = "";
        try {
            plainText = AesGcm.decrypt(cipherText, DeviceProfile.getInstance().getWorkKeyCached(), aad);
        } catch (Exception e) {
            AppLogger2.logWarning("SecurityEncrypt", "newDecrypt failed.");
        }
        return plainText;
    }

    /**
     * Use old way to decrypt the cipher .
     *
     * @param cipherText the cipher
     * @param aad the param of decrypt
     * @return the decrypt plain
     */
    @Deprecated
    public String decryptLegacy(String cipherText, String aad) {
        String plainInfo = "";
        try {
            String secretKey = DeviceProfile.getInstance().getLegacyWorkSecret();
            if (TextUtils.isEmpty(secretKey)) {
                AppLogger2.logWarning("SecurityEncrypt", "getWorkSecretKey decrypt failed.");
            } else {
                plainInfo = Encryptor.decrypt(cipherText, secretKey.getBytes("UTF-8"), HexConverter.fromHexString(aad));
            }
        } catch (Exception e) {
            AppLogger2.logWarning("SecurityEncrypt", "oldDecrypt failed.");
        }
        return plainInfo;
    }

}
