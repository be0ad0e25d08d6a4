/*
 * Exposes the emui_accent color resource ID as one constant.
 */
package com.tortetia.litegames;

public final class ResIdHolderTwo {
    public static final int RESOURCE_ID = R.color.emui_accent;
}
