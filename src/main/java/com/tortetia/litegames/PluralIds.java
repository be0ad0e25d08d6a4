package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PluralIds {
    public static final int HOURS = R.plurals.hours;
    public static final int MINUTES = R.plurals.minutes;
    public static final int SELECTED_COUNT = R.plurals.selected_count;
    public static final int format_second = R.plurals.format_second;
    public static final int hours = R.plurals.hours;
    public static final int minutes = R.plurals.minutes;
}
