package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class BottomSheetRes {
    public static final class id {
        public static final int bottom_sheet = R.id.bottom_sheet;

        private id() {
        }
    }
}
