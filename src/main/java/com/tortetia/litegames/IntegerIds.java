package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class IntegerIds {
    public static final int oneByOneValue = R.integer.one_by_one_value;
}
