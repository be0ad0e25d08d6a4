package com.huawei.fastapp;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class Ids {
    public static final int menu_red_dot = R.id.menu_red_dot;
    public static final int toolbar = R.id.toolbar;
}
