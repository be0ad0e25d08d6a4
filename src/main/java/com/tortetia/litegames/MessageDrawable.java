package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class MessageDrawable {
    public static final int reference_status_icon = R.drawable.reference_status_icon;
}
