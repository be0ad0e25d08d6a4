package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class Plurals {
    public static final int hours = R.plurals.hours;
    public static final int minutes = R.plurals.minutes;
}
