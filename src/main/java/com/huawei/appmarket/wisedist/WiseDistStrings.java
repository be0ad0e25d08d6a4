/*
 * Copies twenty-nine string resource ids from com.tortetia.litegames.R under camel, upper and
 * snake case names; each field is an id, and its text comes from the string resource for the
 * current locale.
 */
package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class WiseDistStrings {
    public static final int clean = R.string.clean;
    public static final int cleanBatch = R.string.clean_batch;
    public static final int delete = R.string.delete;
    /**
     * DEPEND_MESSAGE, NEGATIVE_BUTTON and POSITIVE_BUTTON are upper case but are plain string ids
     * like the rest.
     */
    public static final int DEPEND_MESSAGE = R.string.depend_message;
    public static final int download_checkbox_text = R.string.download_checkbox_text;
    public static final int download_dialog_negative = R.string.download_dialog_negative;
    public static final int download_dialog_positive = R.string.download_dialog_positive;
    public static final int download_failed = R.string.download_failed;
    /**
     * The field named empty holds the id of a string resource of that name, like every other field
     * here.
     */
    public static final int empty = R.string.empty;
    public static final int fastAppDetailPopText = R.string.fast_app_detail_pop_text;
    public static final int fastAppListPopText = R.string.fast_app_list_pop_text;
    public static final int hotspot_download_size_tip = R.string.hotspot_download_size_tip;
    public static final int install = R.string.install;
    /**
     * install and installBatch read separate strings, as do clean and cleanBatch, and uninstall
     * and uninstallAll.
     */
    public static final int installBatch = R.string.install_batch;
    public static final int installing_toast = R.string.installing_toast;
    public static final int list_warn_text = R.string.list_warn_text;
    public static final int mobile_data_download_size_tip = R.string.mobile_data_download_size_tip;
    public static final int NEGATIVE_BUTTON = R.string.negative_button;
    /**
     * network_unavailable, no_network_toast, noNetworkMessage and noNetworkText are four separate
     * resources; editing one text leaves the others as they are.
     */
    public static final int network_unavailable = R.string.network_unavailable;
    public static final int no_network_toast = R.string.no_network_toast;
    public static final int noNetworkMessage = R.string.no_network_message;
    public static final int noNetworkText = R.string.no_network_text;
    public static final int POSITIVE_BUTTON = R.string.positive_button;
    public static final int refresh = R.string.refresh;
    public static final int selectAll = R.string.select_all;
    public static final int spaceClean = R.string.space_clean;
    public static final int uninstall = R.string.uninstall;
    public static final int uninstallAll = R.string.uninstall_all;
    public static final int unselectAll = R.string.unselect_all;
}
