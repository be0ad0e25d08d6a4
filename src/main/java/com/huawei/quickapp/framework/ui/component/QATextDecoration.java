/*
 * Four text decoration constants, including INVALID and NONE.
 */
package com.huawei.quickapp.framework.ui.component;

public enum QATextDecoration {
    INVALID,
    NONE,
    UNDERLINE,
    LINETHROUGH
}
