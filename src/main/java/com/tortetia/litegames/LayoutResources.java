package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class LayoutResources {
    public static final int jump_other_app_dialog = R.layout.jump_other_app_dialog;
    public static final int welfare_center_actionbar = R.layout.welfare_center_actionbar;
}
