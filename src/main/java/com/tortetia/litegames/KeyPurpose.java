package com.tortetia.litegames;

/**
 * A key's purpose.
 *
 * 密钥用途
 */
public enum  KeyPurpose {
    /**
     * For encrypting and decrypting.
     */
    PURPOSE_CRYPTO(3),

    /**
     * For making and verifying signatures.
     */
    PURPOSE_SIGN(12),

    /**
     * All purposes.
     */
    PURPOSE_ALL(15);

    /**
     * What this purpose entails, as a bit set.
     */
    private final int flags;

    /**
     * Initializer.
     * @param flags the purpose's flags as a bit set.
     */
    KeyPurpose(int flags) {
        this.flags = flags;
    }

    /**
     * Checks whether a purpose includes all flags of another purpose.
     * @param purpose the purpose to check
     * @param required the purpose whose flags must be included
     * @return whether all flags of required are included
     */
    public static boolean includes(KeyPurpose purpose, KeyPurpose required) {
        // Example: PURPOSE_ALL (15) includes PURPOSE_SIGN (12) since 15 & 12 = 12. PURPOSE_CRYPTO
        // (3) & 12 = 0, so it does not. Every purpose includes itself.
        return (purpose.flags & required.flags) == required.flags;
    }

    public int getFlags() {
        return flags;
    }
}
