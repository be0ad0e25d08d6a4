/*
 * Two static wrappers that each pass a string, together with the key bytes of a SessionKey, to
 * methods i and m of a_2 and return what those methods return.
 */
package com.tortetia.litegames;

public class AesUtils2 {

    public static String encrypt(String encrypt, SessionKey secretKeyHolder) {
        return com.huawei.secure.android.common.encrypt.aes.a_2.i(encrypt, secretKeyHolder.getKeyBytes());
    }

    public static String decrypt(String decrypt, SessionKey secretKeyHolder) {
        return com.huawei.secure.android.common.encrypt.aes.a_2.m(decrypt, secretKeyHolder.getKeyBytes());
    }
}
