package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class UpdateResPlurals {
    public static final int update_count_description = R.plurals.update_count_description;
}
