/*
 * Gives a drawable id and a bool resource id as static constants.
 */
package com.tortetia.litegames;

/**
 * 存放资源ID
 */
public final class ResourceIdHolder2 {
    public static final int drawableId = R.drawable.game_net_what_bg_card_left;

    public static final int resourceId = R.bool.is_ldrtl;
}
