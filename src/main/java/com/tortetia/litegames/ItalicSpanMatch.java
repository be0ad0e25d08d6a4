package com.tortetia.litegames;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import com.huawei.appgallery.forum.base.style.span.ItalicStyleSpan;

/**
 * An [i]...[/i] range found by ItalicTagParser; its text is shown in italics.
 */
public class ItalicSpanMatch extends SpanMatch {

    public ItalicSpanMatch(int start, int end) {
        super(start, end);
    }

    @Override
    public SpannableString buildSpan(Context context, String match) {
        String content = extractText(match);
        if (content != null) {
            SpannableString italicString = new SpannableString(content);
            italicString.setSpan(new ItalicStyleSpan(), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return italicString;
        }
        return null;
    }
}
