package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class Drawables {
    public static final int defaultNotifyIcon = R.drawable.default_notify_icon;
}
