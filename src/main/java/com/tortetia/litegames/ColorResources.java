package com.tortetia.litegames;

/**
 * Fixed resource ids; they must stay in step with the packaged resource table.
 */
public final class ColorResources {

    public static final int colorPrimary = 2131100401;

    public static final int colorSecondary = 2131100733;

    public static final int colorAccent = 2131102226;

    public static final int colorBackground = 2131102227;
}
