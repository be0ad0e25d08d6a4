package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class SearchResources {
    public static final class drawable {
        public static final int default_hot_icon = R.drawable.default_hot_icon;
        public static final int ic_default_hot = R.drawable.ic_default_hot;

        private drawable() {
        }
    }
}
