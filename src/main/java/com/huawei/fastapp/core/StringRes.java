package com.huawei.fastapp.core;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class StringRes {
    public static final int notification_guide_text = R.string.notification_guide_text;
}
