/*
 * Names the int values that setButtonType accepts as the button type.
 */
package com.huawei.appgallery.agd.api;

public @interface ButtonType {
    public static final int COMMON = 1;
    public static final int EMPHASIZE = 0;
    public static final int TEXT = 2;
}
