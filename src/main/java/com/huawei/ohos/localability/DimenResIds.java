package com.huawei.ohos.localability;

/**
 * dimension Ids
 *
 */
public final class DimenResIds {
    /**
     * dimension formPadding
     */
    public static final int formPadding = 2131166833;
}
