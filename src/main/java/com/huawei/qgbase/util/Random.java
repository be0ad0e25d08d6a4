package com.huawei.qgbase.util;

import com.tortetia.litegames.m53;

import java.security.SecureRandom;

public class Random {

    public static final int SALT_BYTE_SIZE_8 = 8;

    public static final int SALT_BYTE_SIZE = 16;

    static {
        m53.c(true);
    }

    /**
     * Every method here hands straight off to m53; the static block above runs once, when the
     * class is loaded, before any of them.
     */
    public static SecureRandom genSecureRandom() {
        return m53.Hwws();
    }

    public static byte[] generateSecureRandom(int iByteLength) {
        return m53.Hwcs(iByteLength);
    }

    public static String generateSecureRandomStr(int iByteLength) {
        return m53.Hwlo(iByteLength);
    }

    /**
     * Passes SALT_BYTE_SIZE, so the salt comes from 16 random bytes.
     */
    public static String getSaltString() {
        return generateSecureRandomStr(SALT_BYTE_SIZE);
    }

    public static int nextInt() {
        return m53.Hwws().nextInt();
    }
}
