/*
 * A single fixed int constant, inlined into callers at compile time.
 */
package com.huawei.fastapp.album;

/**
 * Placeholder resource id.
 *
 */
public final class PlaceholderResIds {
    public static final int placeholderRes = 2131165302;
}
