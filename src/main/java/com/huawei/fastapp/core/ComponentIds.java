/*
 * Gives R.id view ids fixed field names, each field copying one id. Renaming a view id means
 * changing only the right-hand side here.
 */
package com.huawei.fastapp.core;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ComponentIds {
    public static final int allowButton = R.id.allow_button;
    /**
     * always_allow_btn and alwaysAllowButton point to two different view ids, so they are not
     * interchangeable.
     */
    public static final int always_allow_btn = R.id.always_allow_btn;
    public static final int alwaysAllowButton = R.id.always_allow_button;
    public static final int denyButton = R.id.deny_button;
    public static final int forbidden_btn = R.id.forbidden_btn;
    public static final int listItemText = R.id.list_item_text;
    public static final int only_using_btn = R.id.only_using_btn;
    public static final int permissionContent = R.id.permission_content;
    public static final int permissionDesc = R.id.permission_desc;
    public static final int reasonContent = R.id.reason_content;
    public static final int reasonTitle = R.id.reason_title;
    public static final int SELF_LAYOUT_ID = R.id.self_layout_id;
}
