/*
 * Holds the drawable resource id of the spinner preview as one constant.
 */
package com.tortetia.litegames;

public final class SpinnerPreviewResource {
    public static final int resId = R.drawable.cs_spinner_preview;
}
