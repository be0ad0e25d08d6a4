/*
 * Handles three string text styles on a TextView by dispatching on the attribute name: end
 * ellipsis, strikethrough or underline spans over the current text, and alignment. Values are
 * parsed as strings with an empty default. isImmediate reports true.
 */
package com.huawei.quickcard.views.text;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.processor.AbstractProcessor;
import com.huawei.quickcard.framework.value.QuickCardValue;

/**
 * text css
 *
 */
public class TextCommonStyle extends AbstractProcessor<TextView> {
    @NonNull
    @Override
    public QuickCardValue parseToValue(String name, Object value) {
        return ParserHelper.parseToString(value, "");
    }

    /**
     * Removes every span of the given class over the whole string. A null string is ignored.
     */
    private void removeSpanEffect(SpannableString spannableString, Class spanClass) {
        if (spannableString == null) {
            return;
        }
        Object[] spans = spannableString.getSpans(0, spannableString.length(), spanClass);
        for (int i = 0; i < spans.length; i++) {
            spannableString.removeSpan(spans[i]);
        }
    }

    private void setTextDecoration(@NonNull TextView view, QuickCardValue value) {
        String textDecoration = value.getString();
        CharSequence text = view.getText();
        // The span is built over a copy of the text present now, so it covers only text set before
        // this call.
        SpannableString spannableString = new SpannableString(text);
        // Only the exact strings "line-through" and "underline" add a span. Anything else,
        // including the "" default, removes both kinds of span.
        if ("line-through".equals(textDecoration)) {
            // The span runs from 0 to text.length(); for "Hello" that is 0 to 5.
            spannableString.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if ("underline".equals(textDecoration)) {
            spannableString.setSpan(new UnderlineSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Remove the current text effect
            removeSpanEffect(spannableString, UnderlineSpan.class);
            removeSpanEffect(spannableString, StrikethroughSpan.class);
        }
        view.setText(spannableString);
    }

    private void setTextOverflow(@NonNull TextView view, QuickCardValue value) {
        String textOverflow = value.getString();
        // Only "ellipsis" truncates at the end. Any other value passes null, which turns
        // ellipsizing off.
        TextUtils.TruncateAt at = null;
        if ("ellipsis".equals(textOverflow)) {
            at = TextUtils.TruncateAt.END;
        }
        view.setEllipsize(at);
    }

    private void setTextAlignment(@NonNull TextView view, QuickCardValue value) {
        String textAlignment = value.getString();
        int align;
        // "right" maps to TEXT_END, which follows layout direction. Any other value, including
        // "left", uses TEXT_START.
        if ("center".equals(textAlignment)) {
            align = View.TEXT_ALIGNMENT_CENTER;
        } else if ("right".equals(textAlignment)) {
            align = View.TEXT_ALIGNMENT_TEXT_END;
        } else {
            align = View.TEXT_ALIGNMENT_TEXT_START;
        }
        view.setTextAlignment(align);
    }

    @Override
    public void setProperty(@NonNull TextView view, String name, QuickCardValue value) {
        // Unrecognized names reach the empty default and change nothing.
        switch (name) {
            case "textOverflow":
                setTextOverflow(view, value);
                break;
            case "textDecoration":
                setTextDecoration(view, value);
                break;
            case "textAlign":
                setTextAlignment(view, value);
                break;
            default:
        }
    }

    @Override
    public boolean isImmediate() {
        return true;
    }
}
