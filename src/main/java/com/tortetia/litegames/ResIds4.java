/*
 * Exposes three drawable ids from R2, set once in a static initializer when the class loads, and a
 * menu id from R as themeStyleId.
 */
package com.tortetia.litegames;

public final class ResIds4 {
    public static final int resIdFirst;

    public static final int resIdSecond;

    public static final int resIdThird;

    static {
        resIdFirst = R2.drawable.ardenginecore_stat_notify_bound_app_normal;
        resIdSecond = R2.drawable.ic_account_invitation_green;
        resIdThird = R2.drawable.ic_account_invitation_red;
    }

    public static final int themeStyleId = R.menu.apk_management_menu;
}
