/*
 * Three fixed int constants. Callers copy these values at compile time, so a change needs every
 * caller rebuilt.
 */
package com.huawei.fastapp.album;

/**
 * Icon resource ids.
 *
 */
public final class IconResIds {
    public static final int emptyIconRes = 2131230972;
    public static final int loadingIconRes = 2131231359;
    public static final int errorIconRes = 2131231360;
}
