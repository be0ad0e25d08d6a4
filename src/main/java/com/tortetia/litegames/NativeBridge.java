package com.tortetia.litegames;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Secure random numbers for keys, salts, tokens and ids. Once enabled, the numbers come from the
 * Bouncy Castle generator; before that, or where it can't be had, from the platform's.
 */
public final class NativeBridge {
    private static final String TAG = "NativeBridge";

    private static volatile boolean enabled = false;

    private static volatile SecureRandom secureRandom;

    private NativeBridge() {
    }

    /**
     * Switches the Bouncy Castle generator on or off; the next request picks a new generator.
     */
    public static synchronized void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
        secureRandom = null;
    }

    /**
     * The shared generator.
     */
    public static synchronized SecureRandom getSecureRandom() {
        if (secureRandom == null) {
            secureRandom = createSecureRandom();
        }
        return secureRandom;
    }

    /**
     * The shared generator, for callers that only need java.util.Random's methods.
     */
    public static java.util.Random getRandom() {
        return getSecureRandom();
    }

    /**
     * length random bytes; an empty array for a length that is not positive.
     */
    public static byte[] randomBytes(int length) {
        if (length <= 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[length];
        getSecureRandom().nextBytes(bytes);
        return bytes;
    }

    /**
     * length random bytes as lower-case hex, so the text is twice length characters long.
     */
    public static String randomString(int length) {
        return HexConverter.toHexString(randomBytes(length));
    }

    private static SecureRandom createSecureRandom() {
        if (enabled) {
            try {
                return SecureRandom.getInstance("DEFAULT", new BouncyCastleProvider());
            } catch (NoSuchAlgorithmException | RuntimeException e) {
                Logger4.warn(TAG, "bouncy castle random unavailable: " + e.getClass().getSimpleName());
            }
        }
        return new SecureRandom();
    }
}
