/*
 * Groups R ids by resource type in five nested holders, each field a copy of one R entry under its
 * R field name, while the holder names differ from R's, for example Drawable2 for R.drawable.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AppResources2 {
    public static final class Colors {
        public static final int menu_item_title_dark = R.color.menu_item_title_dark;

        private Colors() {
        }
    }

    /**
     * Two ids from R.dimen, read as sizes through Resources at the current display density.
     */
    public static final class Dimen {
        public static final int menu_item_title_width = R.dimen.menu_item_title_width;
        public static final int menu_item_title_width_wide = R.dimen.menu_item_title_width_wide;

        private Dimen() {
        }
    }

    public static final class Drawable2 {
        public static final int menu_item_icon_placeholder = R.drawable.menu_item_icon_placeholder;

        private Drawable2() {
        }
    }

    public static final class Id {
        public static final int menu_item_icon = R.id.menu_item_icon;
        public static final int menu_item_title = R.id.menu_item_title;

        private Id() {
        }
    }

    public static final class Layout {
        public static final int menu_item = R.layout.menu_item;

        private Layout() {
        }
    }
}
