/*
 * Exposes eight string resource ids, TEXT_1 to TEXT_8, each taken from the R.string entry of the
 * same number. The class holds only these fields.
 */
package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class DialogTextIds {
    public static final int TEXT_1 = R.string.text_1;
    public static final int TEXT_2 = R.string.text_2;
    public static final int TEXT_3 = R.string.text_3;
    public static final int TEXT_4 = R.string.text_4;
    public static final int TEXT_5 = R.string.text_5;
    public static final int TEXT_6 = R.string.text_6;
    public static final int TEXT_7 = R.string.text_7;
    public static final int TEXT_8 = R.string.text_8;
}
