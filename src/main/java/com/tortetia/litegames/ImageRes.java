package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ImageRes {
    public static final class drawable {
        public static final int placeholder = R.drawable.placeholder;

        private drawable() {
        }
    }
}
