/*
 * Re-exports view ids of the app's generated R class for forum layouts; findViewById returns null
 * for any of them that the inflated layout does not declare.
 */
package com.huawei.appgallery.forum.base;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ForumViewIds {
    public static final int countView = R.id.count_view;
    public static final int editContainer = R.id.edit_container;
    public static final int editText = R.id.edit_text;
    public static final int userDuties = R.id.user_duties;
    public static final int userLevelIcon = R.id.user_level_icon;
    public static final int userNickName = R.id.user_nick_name;
    public static final int userStamp = R.id.user_stamp;
}
