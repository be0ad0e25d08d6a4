package com.tortetia.litegames;

/**
 * How a user whose birth date is unknown is treated by minor protection.
 */
public final class MinorProtectionConfig {
    private MinorProtectionConfig() {
    }

    /**
     * Whether a user without a known birth date counts as an adult. In China minor protection
     * applies to every such user, so there the answer is false; elsewhere it is true.
     */
    public static boolean isDefaultAdult() {
        return !HomeCountryUtils.isChinaCode(HomeCountryUtils.getHomeCountryCode());
    }
}
