package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class StringResIds {
    public static final int countryNameHk = R.string.country_name_hk;
    public static final int countryNameMk = R.string.country_name_mk;
    public static final int countryNameMo = R.string.country_name_mo;
    public static final int countryNameTw = R.string.country_name_tw;
}
