package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ResDimens {
    public static final int banner_corner_radius = R.dimen.banner_corner_radius;
}
