/*
 * Holds three int constants: two fixed values set in the static block and one taken from
 * R.drawable.
 */
package com.huawei.fastapp;

public final class DrawableIds {

    public static final int splashIconRes;
    public static final int placeholderIconRes;

    static {
        splashIconRes = 2130837508;
        placeholderIconRes = 2130837509;
    }

    public static final int DEFAULT_LAUNCHER_ICON = R.drawable.default_launcher_icon;
}
