/*
 * Reads the shadow colour, offsets and blur radius from styled attributes as pixel dimensions and
 * applies them as a text shadow. The radius is capped at 25 pixels, and a transparent or missing
 * colour clears the shadow instead.
 */
package com.huawei.litegames.service.videostream.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tortetia.litegames.StyleableIds;

/**
 * 一个基于dimen给TextView设置阴影的类. 且限制了阴影的最大模糊度.
 */
public class TextViewShadowDips extends TextView {
    /**
     * Cap in pixels, since getDimension returns pixels. For example, a radius of 40 becomes 25.
     */
    private static final int MAX_RADIUS = 25;

    /**
     * Positions within the styleable attribute array.
     */
    private static final int DX_INDEX = 1;
    private static final int DY_INDEX = 2;
    private static final int RADIUS_INDEX = 3;
    private static final int COLOR_INDEX = 0;

    public TextViewShadowDips(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.TextViewShadowDips);
        float radius = a.getDimension(RADIUS_INDEX, 0f);
        radius = Math.min(radius, MAX_RADIUS);

        float dx = a.getDimension(DX_INDEX, 0f);
        float dy = a.getDimension(DY_INDEX, 0f);
        int color = a.getColor(COLOR_INDEX, 0);

        // A missing colour defaults to 0, which equals Color.TRANSPARENT, so no shadow is drawn.
        if (color != Color.TRANSPARENT) {
            setShadowLayer(radius, dx, dy, color);
        } else {
            getPaint().clearShadowLayer();
        }
        // Recycled only after every attribute has been read.
        a.recycle();
    }
}
