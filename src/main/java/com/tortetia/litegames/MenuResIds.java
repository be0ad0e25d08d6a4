package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class MenuResIds {
    public static final int menuResId = R.menu.menu_res_id;
}
