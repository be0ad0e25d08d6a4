/*
 * Holds the agree string's resource id as one constant.
 */
package com.tortetia.litegames;

public final class AgreeStringResource {
    public static final int resId = R.string.agree;
}
