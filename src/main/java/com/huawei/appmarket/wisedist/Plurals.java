/*
 * Copies plural resource ids from com.tortetia.litegames.R; each is resolved together with a
 * quantity, and Android picks the text form the current locale uses for that number.
 */
package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class Plurals {
    public static final int ageLimitDownloadTip = R.plurals.age_limit_download_tip;
    public static final int ageLimitOpenTip = R.plurals.age_limit_open_tip;
    public static final int count_large_unit = R.plurals.count_large_unit;
    public static final int count_plain = R.plurals.count_plain;
    public static final int count_small_unit = R.plurals.count_small_unit;
}
