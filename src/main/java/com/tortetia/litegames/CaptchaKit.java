/*
 * A single shared Logger instance, constructed with the name CaptchaKit.
 */
package com.tortetia.litegames;

public class CaptchaKit extends Logger {

    public static final CaptchaKit INSTANCE = new CaptchaKit();

    private CaptchaKit() {
        super("CaptchaKit", 1);
    }
}
