package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ResourceIds28 {
    public static final int columnCount = R.integer.column_count;
}
