package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class LiteGameResources {
    public static final class layout {
        public static final int L2 = R.layout.shortcut_create_dialog;

        private layout() {
        }
    }
}
