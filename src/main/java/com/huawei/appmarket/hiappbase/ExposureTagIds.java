package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ExposureTagIds {
    public static final int AREA_PERCENT = R.id.exposure_area_percent;
    public static final int START_TIME = R.id.exposure_start_time;
}
