package com.huawei.fastapp.album.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate progress bar of the album pages whose colour can be set.
 */
public class ColorProgressBar extends ProgressBar {

    public ColorProgressBar(Context context) {
        this(context, null);
    }

    public ColorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    /**
     * Tint the progress bar.
     *
     * @param color colour
     */
    public void setColorFilter(int color) {
        Drawable drawable = getIndeterminateDrawable();
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
