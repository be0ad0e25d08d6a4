package com.huawei.quickcard.cardmanager;

import java.util.Locale;

/**
 * Process-wide static settings shared by all callers.
 */
public class CardServerConfig {
    public static final int CARD_MODE_ONLINE = 0;

    public static final int CARD_MODE_TEST = 1;

    private static int mode;

    private static volatile ICardServerUrl serverUrl;

    /**
     * Off until the host allows the cards to go online; while off, getUrl returns an empty string.
     */
    private static volatile boolean networkAccess;

    public static int getMode() {
        return mode;
    }

    public static String getUrl() {
        if (networkAccess && serverUrl != null) {
            return serverUrl.getUrl();
        }
        // Empty string when no URL source is set or network access is off.
        return "";
    }

    public static boolean isNetworkAccess() {
        return networkAccess;
    }

    public static void setNetworkAccess(boolean access) {
        networkAccess = access;
    }

    /**
     * Service country for the card GRS client: the region of the device locale.
     */
    public static String getServerCountry() {
        return Locale.getDefault().getCountry();
    }

    public static void setMode(int extraMode) {
        mode = extraMode;
    }

    public static void setUrl(final String cardServerUrl) {
        // Fixes the given string, so a null argument makes getUrl return null.
        setUrl(new ICardServerUrl() {
            @Override
            public String getUrl() {
                return cardServerUrl;
            }
        });
    }

    public static void setUrl(ICardServerUrl cardServerUrl) {
        serverUrl = cardServerUrl;
    }
}
