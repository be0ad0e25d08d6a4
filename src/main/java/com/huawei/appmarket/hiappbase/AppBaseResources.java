package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class AppBaseResources {
    public static final int default_touch_effect = R.drawable.default_touch_effect;
}
