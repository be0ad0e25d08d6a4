/*
 * Provides an init() hook that does nothing when it is called.
 */
package com.huawei.gamebox.service.configs.card;

public class CardScheme {
    public static void init() {
    }
}
