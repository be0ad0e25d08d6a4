package com.huawei.fastapp;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class Strings {
    public static final int network_unavailable = R.string.network_unavailable;
}
