/*
 * Turns a matched item into an italic SpannableString. buildSpan takes the text from
 * SpanMatch.extractText and covers all of it with one ItalicStyleSpan. Equality and hashing are
 * left to SpanMatch.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import com.huawei.appgallery.forum.base.style.span.ItalicStyleSpan;

/**
 * Formats the matched text as italic.
 */
public class ItalicTextFormatter extends SpanMatch {
    public ItalicTextFormatter(int typeTag, int flag) {
        super(typeTag, flag);
    }

    @Override
    public SpannableString buildSpan(Context context, String item) {
        String newItalicStr = SpanMatch.extractText(item);
        // When extractText gives null, buildSpan returns null, so callers must handle that case.
        if (newItalicStr != null) {
            ItalicStyleSpan italicStyleSpan = new ItalicStyleSpan();
            SpannableString newItalicSpan = new SpannableString(newItalicStr);
            // The span runs from 0 to the full length, e.g. 0 to 4 for "word"; EXCLUSIVE_EXCLUSIVE
            // keeps text later inserted at either end unstyled.
            newItalicSpan.setSpan(italicStyleSpan, 0, newItalicStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return newItalicSpan;
        }
        return null;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }
}
