/*
 * Holds drawable and view resource ids as int constants.
 */
package com.tortetia.litegames;

public final class ImageResIds {

    public static final int iconResIdPrimary;
    public static final int iconResIdSecondary;
    public static final int iconResIdTertiary;

    static {
        iconResIdPrimary = 2131230844;
        iconResIdSecondary = 2131230944;
        iconResIdTertiary = 2131232966;
    }

    public static final int PLACEHOLDER = R.drawable.placeholder;
    public static final int iconPlaceholder = R.id.icon_placeholder;
    public static final int tertiary_image = R.id.tertiary_image;
}
