package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class DistDimens {
    public static final int popupMargin = R.dimen.popup_margin;
}
