/*
 * Gathers the share item layout and the three share result messages (cancelled, denied, failed)
 * from the app's R class under short nested names.
 */
package com.huawei.gamebox;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ShareResources {
    public static final class layout {
        public static final int share_item = R.layout.share_item;
    }

    public static final class string {
        public static final int share_canceled = R.string.share_canceled;
        public static final int share_denied = R.string.share_denied;
        public static final int share_failed = R.string.share_failed;
    }
}
