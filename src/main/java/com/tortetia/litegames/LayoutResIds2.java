/*
 * Holds a single fixed int constant named resId and nothing else.
 */
package com.tortetia.litegames;

public final class LayoutResIds2 {
    public static final int resId = 2131492957;
}
