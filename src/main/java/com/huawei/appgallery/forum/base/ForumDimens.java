package com.huawei.appgallery.forum.base;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ForumDimens {
    public static final int cardPadding = R.dimen.card_padding;
    public static final int itemSpacing = R.dimen.item_spacing;
    public static final int itemSpacingWithLevel = R.dimen.item_spacing_with_level;
    public static final int levelIconSize = R.dimen.level_icon_size;
}
