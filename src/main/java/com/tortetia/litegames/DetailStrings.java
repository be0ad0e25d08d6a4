package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DetailStrings {
    public static final int label_app_type_one = R.string.label_app_type_one;
    public static final int label_app_type_other = R.string.label_app_type_other;
    public static final int render_image_tag = R.string.render_image_tag;
    public static final int report_expand_click = R.string.report_expand_click;
}
