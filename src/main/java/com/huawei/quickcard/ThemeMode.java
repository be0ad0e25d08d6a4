package com.huawei.quickcard;

/**
 * Theme a card is shown in: following the system, or fixed dark or light.
 */
public enum ThemeMode {
    AUTO,
    DARK,
    LIGHT
}
