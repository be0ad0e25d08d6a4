/*
 * Holds two fixed integer ids, assigned once in a static initializer.
 */
package com.huawei.appgallery.share;

public final class ShareColorIds
{
    public static final int firstColorId;
    public static final int secondColorId;

    static {
        firstColorId = 2131099826;
        secondColorId = 2131102027;
    }
}
