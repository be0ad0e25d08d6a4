package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PluralsResIds {
    public static final int CHECK_IN_DAY_COUNT = R.plurals.check_in_day_count;
}
