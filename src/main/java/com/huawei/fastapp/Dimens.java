package com.huawei.fastapp;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class Dimens {
    public static final int menu_margin_end = R.dimen.menu_margin_end;
    public static final int menu_margin_top = R.dimen.menu_margin_top;
    public static final int menu_margin_top_portrait = R.dimen.menu_margin_top_portrait;
}
