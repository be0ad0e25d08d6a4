/*
 * Holder of integer resource ids. Two are fixed numeric ids assigned in a static block, and eight
 * are view ids copied from R.id for the log, list and version-info views.
 */
package com.tortetia.litegames;

public final class ResIds2 {
    public static final int firstResId;

    public static final int secondResId;

    static {
        firstResId = 2131953371;
        secondResId = 2131953372;
    }

    public static final int hideLogArea = R.id.hide_log_area;
    public static final int hideLogButton = R.id.hide_log_button;
    public static final int listViewId = R.id.list_view_id;
    public static final int logContentLayout = R.id.log_content_layout;
    public static final int logPlaceholder = R.id.log_placeholder;
    public static final int packageNameText = R.id.package_name_text;
    public static final int showLogButton = R.id.show_log_button;
    public static final int versionNameText = R.id.version_name_text;
}
