package com.tortetia.litegames;

/**
 * Whether the terms flow of this process found the protocol signed during OOBE (the device setup
 * wizard), rather than in the app.
 */
public final class OobeSignState {
    private static volatile boolean signed = false;

    private OobeSignState() {
    }

    public static void setSigned(boolean isSigned) {
        signed = isSigned;
    }
}
