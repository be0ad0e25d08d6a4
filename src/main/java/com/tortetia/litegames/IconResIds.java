/*
 * Exposes a single drawable resource id as a public constant.
 */
package com.tortetia.litegames;

public final class IconResIds {

    public static final int iconResId = R.drawable.encrypted_black_24dp;
}
