package com.huawei.hwdivider;

public final class R {
    private R() {

    }

    public static final class color {
        private color() {

        }

        public static final int hwdivider_horizontal_color_emui = 2131101105;

        public static final int hwdivider_horizontal_color_dark_emui = 2131101104;

    }

    public static final class dimen {
        private dimen() {

        }

        public static final int hwdivider_horizontal_height_emui = 2131166361;
    }

    public static final class drawable {
        private drawable() {

        }

        public static final int hwdivider_horizontal_gray_emui = 2131231534;

        public static final int hwdivider_horizontal_gray_emui_dark = 2131231535;
    }
}
