package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ResStrings {
    public static final int banner_default_description = R.string.banner_default_description;
}
