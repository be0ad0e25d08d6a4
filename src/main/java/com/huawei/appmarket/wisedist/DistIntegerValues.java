package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class DistIntegerValues {
    public static final int card_number_per_line = R.integer.card_number_per_line;
}
