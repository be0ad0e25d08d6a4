package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class DrawableRes {
    public static final int download_button_bg = R.drawable.download_button_bg;
    public static final int download_button_progress_bg = R.drawable.download_button_progress_bg;
    public static final int download_button_shape = R.drawable.download_button_shape;
}
