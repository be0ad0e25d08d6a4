package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class DistStyles {
    public static final int popupAnimation = R.style.popup_animation;
}
