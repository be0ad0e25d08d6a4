package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class StringRes {
    public static final int app_not_installed_tip = R.string.app_not_installed_tip;
    public static final int launch_failed_tip = R.string.launch_failed_tip;
    public static final int launch_self_tip = R.string.launch_self_tip;
}
