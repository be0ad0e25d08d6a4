package com.huawei.quickcard.cardmanager;

/**
 * Process-wide static settings shared by all callers.
 */
public class CardServerConfig {
    public static final int CARD_MODE_ONLINE = 0;

    public static final int CARD_MODE_TEST = 1;

    private static int mode;

    private static volatile ICardServerUrl serverUrl;

    public static int getMode() {
        return mode;
    }

    public static String getUrl() {
        if (serverUrl != null) {
            return serverUrl.getUrl();
        }
        // Empty string when no URL source is set.
        return "";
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
