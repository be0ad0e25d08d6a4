package com.tortetia.litegames;

import com.huawei.secure.android.common.encrypt.aes.a_2;

public class AesCipherUtils {

    /**
     * 安全加密
     *
     * @param plainContent 待加密内容
     * @param key          加密key
     */
    public static String encrypt(String plainContent, SessionKey key) {
        // The key holder must not be null, since its bytes are read directly.
        return a_2.i(plainContent, key.getKeyBytes());
    }

    /**
     * Raw-byte form of encrypt; same cipher call, caller supplies the key bytes.
     */
    public static String encryptWithKey(String plainContent, byte[] byteKey) {
        return a_2.i(plainContent, byteKey);
    }

    /**
     * 安全解密
     *
     * @param encodeContent 待解密内容
     * @param key           解密key
     * @return 解密后内容
     */
    public static String decrypt(String encodeContent, SessionKey key) {
        return a_2.m(encodeContent, key.getKeyBytes());
    }

    /**
     * Key bytes must match those used to encrypt.
     */
    public static String decryptWithKey(String encodeContent, byte[] byteKey) {
        return a_2.m(encodeContent, byteKey);
    }
}
