/*
 * Two fixed int constants, which are inlined into callers at compile time.
 */
package com.huawei.fastapp.album;

/**
 * Dimension resource ids.
 *
 */
public final class DimenResIds {
    public static final int marginRes = 2132017163;
    public static final int paddingRes = 2132017164;
}
