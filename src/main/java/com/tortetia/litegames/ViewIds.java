package com.tortetia.litegames;

/**
 * View ids kept as fixed integer literals instead of R references.
 */
public final class ViewIds {
    public static final int buttonViewId = 2131428612;

    public static final int iconViewId = 2131430359;

    public static final int labelViewId = 2131430845;
}
