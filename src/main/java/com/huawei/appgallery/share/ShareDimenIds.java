/*
 * Holds one fixed integer id, assigned once in a static initializer.
 */
package com.huawei.appgallery.share;

public final class ShareDimenIds
{
    public static final int dimenId;

    static {
        dimenId = 2130771980;
    }
}
