package com.huawei.qgbase.util;

import com.tortetia.litegames.NativeBridge;

import java.security.SecureRandom;

public class Random {

    public static final int SALT_BYTE_SIZE_8 = 8;

    public static final int SALT_BYTE_SIZE = 16;

    static {
        NativeBridge.setEnabled(true);
    }

    /**
     * Every method here hands straight off to NativeBridge; the static block above runs once, when the
     * class is loaded, before any of them.
     */
    public static SecureRandom genSecureRandom() {
        return NativeBridge.getSecureRandom();
    }

    public static byte[] generateSecureRandom(int iByteLength) {
        return NativeBridge.randomBytes(iByteLength);
    }

    public static String generateSecureRandomStr(int iByteLength) {
        return NativeBridge.randomString(iByteLength);
    }

    /**
     * Passes SALT_BYTE_SIZE, so the salt comes from 16 random bytes.
     */
    public static String getSaltString() {
        return generateSecureRandomStr(SALT_BYTE_SIZE);
    }

    public static int nextInt() {
        return NativeBridge.getSecureRandom().nextInt();
    }
}
