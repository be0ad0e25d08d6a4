/*
 * Each constant repeats a view id from the R class under its resource name. back_icon and
 * title_text hold the same ids as their namesakes in IdRes2, and title_text also holds the same id
 * as its namesake in IdRes3.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class IdResources {
    public static final int actionbar_content = R.id.actionbar_content;
    public static final int back_icon = R.id.back_icon;
    public static final int back_layout = R.id.back_layout;
    public static final int default_tips = R.id.default_tips;
    /**
     * leave_tips holds the same id as IdResourcesExtra.leave_tips.
     */
    public static final int leave_tips = R.id.leave_tips;
    public static final int menu_icon = R.id.menu_icon;
    public static final int menu_layout = R.id.menu_layout;
    public static final int remember = R.id.remember;
    public static final int status_bar_view = R.id.status_bar_view;
    public static final int title_text = R.id.title_text;
}
