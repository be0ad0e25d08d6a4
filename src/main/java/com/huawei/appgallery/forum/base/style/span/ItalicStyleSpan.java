/*
 * A StyleSpan that is italic by default; the int constructor passes any Typeface style straight
 * through.
 */
package com.huawei.appgallery.forum.base.style.span;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public class ItalicStyleSpan extends StyleSpan {

    public ItalicStyleSpan() {
        this(Typeface.ITALIC);
    }

    public ItalicStyleSpan(int style) {
        super(style);
    }
}
