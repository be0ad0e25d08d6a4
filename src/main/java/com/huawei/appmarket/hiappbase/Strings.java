/*
 * Holds string ids for dialog buttons, footer and loading states, network and server errors, empty
 * data and tab-switch hints. Each value is an id: the text comes from Context.getString, or from
 * getString with arguments when a string holds format placeholders.
 */
package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class Strings {
    /**
     * Separate from BaseStrings.dialogCancel, which points at the dialog_cancel resource instead.
     */
    public static final int cancel = R.string.cancel;
    public static final int confirm = R.string.confirm;
    public static final int footerLoading = R.string.footer_loading;
    public static final int load_failed = R.string.load_failed;
    public static final int network_error = R.string.network_error;
    public static final int no_data_tips = R.string.no_data_tips;
    public static final int noNetwork = R.string.no_network;
    public static final int server_maintaining = R.string.server_maintaining;
    public static final int server_maintaining_hour_minute = R.string.server_maintaining_hour_minute;
    public static final int server_maintaining_time = R.string.server_maintaining_time;
    public static final int service_unavailable = R.string.service_unavailable;
    public static final int switch_tab_hint_bottom = R.string.switch_tab_hint_bottom;
    public static final int switch_tab_hint_top = R.string.switch_tab_hint_top;
}
