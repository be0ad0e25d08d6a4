package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class BottomSheetResources {
    public static final class id {
        public static final int bottom_sheet_container = R.id.bottom_sheet_container;

        private id() {
        }
    }
}
