package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class MaterialResources {
    public static final class id {
        public static final int design_bottom_sheet = R.id.design_bottom_sheet;

        private id() {
        }
    }
}
