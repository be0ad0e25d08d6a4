package com.huawei.ohos.localability;

/**
 * color Ids
 *
 */
public final class ColorResIds {
    /**
     * color formIcon
     */
    public static final int formIcon = 2131231128;
}
