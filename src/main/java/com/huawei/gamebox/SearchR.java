package com.huawei.gamebox;

import com.tortetia.litegames.R;

/**
 * Resource ids of the search cards under the names that their callers use.
 */
public final class SearchR {
    public static final class id {
        public static final int container = R.id.container;
        public static final int fastview_container = R.id.fastview_container;
        public static final int last_marker_image = R.id.last_marker_image;
    }
}
