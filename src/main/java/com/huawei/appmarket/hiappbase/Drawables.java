package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class Drawables {
    public static final int default_image_foreground = R.drawable.default_image_foreground;
    public static final int no_data_warn = R.drawable.no_data_warn;
}
