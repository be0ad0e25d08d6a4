/*
 * Holds a title and message resource id pair as constants.
 */
package com.tortetia.litegames;

public final class ResIdPairHolder {
    public static final int titleResId = 2131165460;
    public static final int messageResId = 2131167418;

}
