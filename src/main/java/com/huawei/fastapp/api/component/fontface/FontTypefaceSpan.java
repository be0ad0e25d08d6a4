/*
 * A span that draws text in a given typeface, faking any bold or italic the new typeface lacks.
 */
package com.huawei.fastapp.api.component.fontface;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Span that draws text with a custom typeface.
 *
 */

public class FontTypefaceSpan extends UnderlineSpan {

    private Typeface mFontTypeface;

    public FontTypefaceSpan(Typeface typeface) {
        super();
        mFontTypeface = typeface;
    }

    private static void apply(Paint paint, Typeface tf) {
        int oldStyle;

        Typeface old = paint.getTypeface();
        // A paint without a typeface counts as style 0, so nothing is faked.
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // These are the style bits the old paint had but tf lacks; an old BOLD_ITALIC (3) with a
        // NORMAL tf (0) gives 3, so both fake bold and skew apply.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // This does not call the superclass, so no underline is set despite extending
        // UnderlineSpan.
        apply(ds, mFontTypeface);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getSpanTypeId() {
        return super.getSpanTypeId();
    }

    @Override
    public int getSpanTypeIdInternal() {
        return super.getSpanTypeIdInternal();
    }
}
