package com.huawei.uikit.hwedittext.widget;

/**
 * Layout mode for setting up theme style of the edit text.
 *
 */
public enum LayoutMode {

    /**
     * Bubble layout mode
     */
    BUBBLE,

    /**
     * Linear layout mode
     */
    LINEAR
}
