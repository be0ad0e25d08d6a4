/*
 * Each constant re-exports the R field of the same name, grouped by resource type (color,
 * drawable, view id, layout) in nested classes.
 */
package com.huawei.gamebox;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ResourceIds7 {
    public static final class ColorRes {
        public static final int emui_appbg_color = R.color.emui_appbg_color;
    }

    public static final class DrawableRes2 {
        public static final int aguikit_arrow_left_24_ic_public_arrow_left = R.drawable.aguikit_arrow_left_24_ic_public_arrow_left;
    }

    /**
     * Constant names match their R fields one to one, so renaming a resource means changing the
     * matching initializer here too.
     */
    public static final class IdRes2 {
        public static final int ll_oobe_positon = R.id.ll_oobe_positon;
        public static final int oobe_back = R.id.oobe_back;
        public static final int oobe_progress_bar = R.id.oobe_progress_bar;
        public static final int oobe_statement_load_failed = R.id.oobe_statement_load_failed;
        public static final int oobe_wv_id = R.id.oobe_wv_id;
        public static final int protocol_wv_id = R.id.protocol_wv_id;
        public static final int viewstub_fail = R.id.viewstub_fail;
    }

    public static final class LayoutRes {
        public static final int activity_statement_oobe = R.layout.activity_statement_oobe;
    }
}
