package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class AppBaseStrings {
    public static final int no_network_toast = R.string.no_network_toast;
    public static final int nodata_default_text = R.string.nodata_default_text;
}
