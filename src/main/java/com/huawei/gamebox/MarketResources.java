package com.huawei.gamebox;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class MarketResources {
    public static final class string {
        public static final int installing_tip = R.string.installing_tip;
    }
}
