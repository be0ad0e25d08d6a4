/*
 * Republishes fifteen string resource ids under camel-case names, each holding the R.string entry
 * whose snake-case name it matches. For example, cleanDataConfirm holds
 * R.string.clean_data_confirm and appName holds R.string.app_name. Each field holds a resource id,
 * not the text, so callers still resolve it through the resources.
 */
package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class DistStringIds {
    public static final int appName = R.string.app_name;
    public static final int cancel = R.string.cancel;
    public static final int cleanDataConfirm = R.string.clean_data_confirm;
    public static final int cleanDataMessage = R.string.clean_data_message;
    public static final int compulsoryCancel = R.string.compulsory_cancel;
    public static final int defaultNewFeatures = R.string.default_new_features;
    public static final int downloadRestricted = R.string.download_restricted;
    public static final int later = R.string.later;
    public static final int nameLabel = R.string.name_label;
    public static final int noNetwork = R.string.no_network;
    public static final int noUpdateFound = R.string.no_update_found;
    public static final int sizeLabel = R.string.size_label;
    public static final int updateDialogTitle = R.string.update_dialog_title;
    public static final int updateNow = R.string.update_now;
    public static final int versionLabel = R.string.version_label;
}
