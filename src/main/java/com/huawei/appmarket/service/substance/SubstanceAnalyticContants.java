/*
 * Holds three string keys that mark the OK, cancel and not-shown outcomes of a delayed deeplink
 * jump.
 */
package com.huawei.appmarket.service.substance;

public interface SubstanceAnalyticContants {
    public static final String DELAYDEEPLINK_JUMP_KEY_CONCEL = "10800102";
    public static final String DELAYDEEPLINK_JUMP_KEY_NOT_SHOW = "10800103";
    public static final String DELAYDEEPLINK_JUMP_KEY_OK = "10800101";
}
