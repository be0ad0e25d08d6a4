/*
 * Layout resource ids, each under its resource's own name. detail_head_card is the same resource
 * as DetailLayoutRes.detail_head_card.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DetailLayouts {
    public static final int detail_head_card = R.layout.detail_head_card;
    public static final int detail_head_label_item = R.layout.detail_head_label_item;
    public static final int detail_head_label_last = R.layout.detail_head_label_last;
    public static final int detail_head_safe_label = R.layout.detail_head_safe_label;
    /**
     * game_test_intro and game_test_intro_wide are two separate layouts.
     */
    public static final int game_test_intro = R.layout.game_test_intro;
    public static final int game_test_intro_wide = R.layout.game_test_intro_wide;
}
