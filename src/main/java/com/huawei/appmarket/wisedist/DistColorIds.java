package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class DistColorIds {
    public static final int buttonTextColor = R.color.button_text_color;
}
