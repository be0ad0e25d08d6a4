package com.huawei.appgallery.forum.base;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ForumStrings {
    public static final int just_now = R.string.just_now;
    public static final int yesterday = R.string.yesterday;
}
