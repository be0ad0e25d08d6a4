package com.huawei.fastapp;

/**
 * Resource ids under the names that their callers use.
 */
public final class LayoutResources {
    public static final int menu_dialog = R.layout.menu_dialog;
}
