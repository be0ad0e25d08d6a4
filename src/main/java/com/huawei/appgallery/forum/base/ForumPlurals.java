package com.huawei.appgallery.forum.base;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ForumPlurals {
    public static final int minutes_ago = R.plurals.minutes_ago;
}
