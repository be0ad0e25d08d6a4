/*
 * A StyleSpan that is bold by default; the int constructor passes any Typeface style straight
 * through.
 */
package com.huawei.appgallery.forum.base.style.span;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public class BoldStyleSpan extends StyleSpan {

    public BoldStyleSpan() {
        this(Typeface.BOLD);
    }

    public BoldStyleSpan(int style) {
        super(style);
    }
}
