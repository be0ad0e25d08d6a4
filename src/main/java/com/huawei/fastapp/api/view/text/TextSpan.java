/*
 * Holds the text styling values of a text component and turns a plain string into a Spannable that
 * carries one span per style that is set, each span covering the whole string. Each setter records
 * whether its value changed in a shared dirty flag, which stays set until setDirty clears it, so
 * callers can tell when the styled text needs to be built again. createSpanned asks buildSpans for
 * the span list and attaches the spans in reverse order.
 */
package com.huawei.fastapp.api.view.text;

import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;

import com.huawei.fastapp.api.component.fontface.FontTypefaceSpan;
import com.huawei.fastapp.api.component.text.FontStyleSpan;
import com.huawei.fastapp.api.component.text.FontTypefaceFamily;
import com.huawei.fastapp.api.component.text.FontWeightSpan;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * text span
 */
public class TextSpan {
    private int fontSize;

    /**
     * -1 means no font style is set, and no span is added for it.
     */
    private int fontStyle = -1;

    /**
     * -1 means no font weight is set, and no span is added for it.
     */
    private int fontWeight = -1;

    private int lineHeight;

    /**
     * Null means no color is set, which is different from any color value, including 0.
     */
    private Integer textColor;

    /**
     * 0 means no decoration, 1 means underline and 2 means line-through; any other value adds no
     * decoration span.
     */
    private int textDecoration = 0;

    private Typeface typeface;

    /**
     * Once set to true, it stays true across later setter calls, even if a value is changed back
     * to its old one, until setDirty(false) is called.
     */
    private boolean dirty;

    /**
     * Every span spans from 0 to length. Font size and line height count only when they are
     * positive, so 0 leaves them unset.
     */
    private List<SpanApply> buildSpans(int length) {
        final List<SpanApply> spans = new LinkedList<>();
        if (length < 0) {
            return spans;
        }

        if (textColor != null) {
            spans.add(new SpanApply(0, length, new ForegroundColorSpan(textColor)));
        }

        if (fontSize > 0) {
            spans.add(new SpanApply(0, length, new AbsoluteSizeSpan(fontSize)));
        }

        if (lineHeight > 0) {
            spans.add(new SpanApply(0, length, new FastLineHeightSpan(lineHeight)));
        }

        if (fontStyle != -1) {
            spans.add(new SpanApply(0, length, new FontStyleSpan(fontStyle)));
        }

        if (fontWeight != -1) {
            spans.add(new SpanApply(0, length, new FontWeightSpan(fontWeight)));
        }

        if (typeface != null) {
            // On Android P and above the typeface is wrapped in FontTypefaceFamily, and on older
            // versions in FontTypefaceSpan.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                spans.add(new SpanApply(0, length, new FontTypefaceFamily(typeface)));
            } else {
                spans.add(new SpanApply(0, length, new FontTypefaceSpan(typeface)));
            }
        }

        // 1: underline
        if (textDecoration == 1) {
            spans.add(new SpanApply(0, length, new UnderlineSpan()));
            // Returning here means only one decoration span is ever added.
            return spans;
        }

        // 2: line-through
        if (textDecoration == 2) {
            spans.add(new SpanApply(0, length, new StrikethroughSpan()));
        }

        return spans;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public int getFontWeight() {
        return fontWeight;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public int getTextDecoration() {
        return textDecoration;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * 将text转换为Spannable对象
     *
     * @param text text
     * @return Spannable对象
     */
    public Spannable createSpanned(String text) {
        SpannableString spannableString;
        // A null or empty string returns an empty SpannableString with no spans.
        if (!TextUtils.isEmpty(text)) {
            spannableString = new SpannableString(text);
        } else {
            spannableString = new SpannableString("");
            return spannableString;
        }

        List<SpanApply> spans = buildSpans(spannableString.length());
        // Spans are attached in the reverse of the order buildSpans adds them, so the decoration
        // span is attached first and the color span last.
        Collections.reverse(spans);
        for (SpanApply spanApply : spans) {
            spanApply.apply(spannableString);
        }

        return spannableString;
    }

    public void setTextColor(int textColor) {
        if (!dirty) {
            // The null check comes first, so unboxing the stored color is safe; the first color
            // set always marks the span dirty.
            this.dirty = this.textColor == null || textColor != this.textColor;
        }
        this.textColor = textColor;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setFontSize(int fontSize) {
        if (!dirty) {
            this.dirty = fontSize != this.fontSize;
        }
        this.fontSize = fontSize;
    }

    public void setFontStyle(int fontStyle) {
        if (!dirty) {
            this.dirty = fontStyle != this.fontStyle;
        }
        this.fontStyle = fontStyle;
    }

    public void setFontWeight(int fontWeight) {
        if (!dirty) {
            this.dirty = fontWeight != this.fontWeight;
        }
        this.fontWeight = fontWeight;
    }

    public void setLineHeight(int lineHeight) {
        if (!dirty) {
            this.dirty = lineHeight != this.lineHeight;
        }
        this.lineHeight = lineHeight;
    }

    public void setTextDecoration(int textDecoration) {
        if (!dirty) {
            this.dirty = textDecoration != this.textDecoration;
        }
        this.textDecoration = textDecoration;
    }

    public void setTypeface(Typeface typeface) {
        if (!dirty) {
            // Typefaces are compared by reference, so an equal but different Typeface object still
            // marks the span dirty.
            this.dirty = typeface != this.typeface;
        }
        this.typeface = typeface;
    }

    static class SpanApply {
        protected int end;

        protected int start;

        protected Object span;

        SpanApply(int start, int end, Object span) {
            this.start = start;
            this.end = end;
            this.span = span;
        }

        public void apply(Spannable text) {
            // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start of the span is covered,
            // but text inserted at its end is not.
            text.setSpan(this.span, this.start, this.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

}
