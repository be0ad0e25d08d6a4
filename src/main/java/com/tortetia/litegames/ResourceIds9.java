/*
 * Exposes the exit-card cancel string resource id as a constant.
 */
package com.tortetia.litegames;

public final class ResourceIds9 {
    public static final int resId = R.string.exit_card_cancel;
}
