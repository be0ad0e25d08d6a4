package com.huawei.ohos.localability;

/**
 * drawable Ids
 *
 */
public final class DrawableResIds {
    /**
     * drawable formBackground
     */
    public static final int formBackground = 2131624875;
    /**
     * drawable formBorder
     */
    public static final int formBorder = 2131624939;
}
