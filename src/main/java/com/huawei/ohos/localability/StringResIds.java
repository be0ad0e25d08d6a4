package com.huawei.ohos.localability;

/**
 * 资源String Ids
 *
 */
public final class StringResIds {
    /**
     * string formTitle
     */
    public static final int formTitle = 2131100439;
    /**
     * string formSummary
     */
    public static final int formSummary = 2131100687;
}
