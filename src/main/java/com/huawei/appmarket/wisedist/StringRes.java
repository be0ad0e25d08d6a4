package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class StringRes {
    public static final int request_failed_tip = R.string.request_failed_tip;
    public static final int server_unavailable_tip = R.string.server_unavailable_tip;
    public static final int share_from_name = R.string.share_from_name;
}
