package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class AppBaseDimens {
    public static final int immersive_status_offset = R.dimen.immersive_status_offset;
    public static final int subtab_container_max_width = R.dimen.subtab_container_max_width;
}
