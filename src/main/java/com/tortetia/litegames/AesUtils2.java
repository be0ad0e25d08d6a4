package com.tortetia.litegames;

public class AesUtils2 {

    /**
     * The key is fetched from the holder on every call, and a null holder throws.
     */
    public static String encrypt(String encrypt, SecretKeyHolder secretKeyHolder) {
        return com.huawei.secure.android.common.encrypt.aes.a_2.i(encrypt, secretKeyHolder.getKey());
    }

    public static String decrypt(String decrypt, SecretKeyHolder secretKeyHolder) {
        return com.huawei.secure.android.common.encrypt.aes.a_2.m(decrypt, secretKeyHolder.getKey());
    }
}
