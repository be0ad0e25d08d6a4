package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ResourceLayouts {
    public static final int appdetail_game_body = R.layout.appdetail_game_body;
    public static final int imageCardLayout = R.layout.image_card_layout;
    public static final int screenShotItem = R.layout.screen_shot_item;
}
