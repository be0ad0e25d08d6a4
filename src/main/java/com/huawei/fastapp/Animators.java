package com.huawei.fastapp;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class Animators {
    public static final int fade_in = R.animator.image_anim_in;
    public static final int fade_out = R.animator.image_anim_out;
    public static final int MENU_ICON_ENTER = R.animator.menu_show_animator;
    public static final int MENU_ICON_EXIT = R.animator.menu_hide_animator;
}
