package com.huawei.quickcard.views.text;

import com.huawei.quickcard.base.annotation.DoNotShrink;

/**
 * Default attr value of textview.
 */
@DoNotShrink
public class TextDefaultAttrValue {
    /**
     * Default attr value of textview's fontsize.
     */
    public static final int DEFAULT_FONT_SIZE = 15;

    /**
     * Default attr value of textview's fontstyle.
     */
    public static final String DEFAULT_TEXT_STYLE = "normal";

    /**
     * Default attr value of textview's fontweight.
     */
    public static final String DEFAULT_FONT_WEIGHT = "normal";

    /**
     * Default attr value of textview's textdecoration.
     */
    public static final String DEFAULT_TEXT_DECORATION = "none";

    /**
     * Default attr value of textview's textcolor.
     */
    public static final String DEFAULT_TEXT_COLOR = "#8a000000";
}
