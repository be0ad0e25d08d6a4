package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class AppBaseDrawables {
    public static final int nodata_warn_image = R.drawable.nodata_warn_image;
}
