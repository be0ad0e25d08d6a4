/*
 * Three fields are fixed literals, inlined into callers. multiFileMenu is instead read from the
 * generated R class.
 */
package com.huawei.fastapp.album;

/**
 * Label resource ids.
 *
 */
public final class LabelResIds {
    public static final int titleRes = 2131689472;
    public static final int messageRes = 2131689473;
    public static final int actionRes = 2131689474;

    public static final int multiFileMenu = R.menu.multi_file_menu;
}
