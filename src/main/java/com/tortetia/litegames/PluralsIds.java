package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PluralsIds {
    public static final int selectedCountTitle = R.plurals.selected_count_title;
}
