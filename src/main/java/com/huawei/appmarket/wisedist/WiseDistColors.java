package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class WiseDistColors {
    public static final int download_button_color = R.color.download_button_color;
}
