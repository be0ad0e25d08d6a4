package com.huawei.gamebox;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class UpdateManagerResources {
    public static final class string {
        public static final int auto_update_open_failed = R.string.auto_update_open_failed;
    }
}
