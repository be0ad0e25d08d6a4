package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ViewTagIds {
    public static final int DETAIL_ID = R.id.detail_id;
    public static final int EXPOSURE_TIME = R.id.exposure_time;
}
