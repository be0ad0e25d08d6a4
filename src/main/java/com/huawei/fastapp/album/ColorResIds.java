/*
 * Integer constants with fixed literal values. Because they are compile-time constants, callers
 * inline them and must be recompiled if a value changes.
 */
package com.huawei.fastapp.album;

/**
 * Color resource ids.
 *
 */
public final class ColorResIds {

    public static final int primaryColor = 2131820544;
    public static final int accentColor = 2131820545;
    public static final int textColor = 2131820546;
}
