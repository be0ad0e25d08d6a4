package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class HiAppBaseStrings {
    public static final int notification_channel_name = R.string.notification_channel_name;
    public static final int push_app_id = R.string.push_app_id;
}
