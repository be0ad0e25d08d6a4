package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ReplyDrawables {
    public static final int sendDisabled = R.drawable.send_disabled;
    public static final int sendEnabled = R.drawable.send_enabled;
}
