/*
 * Turns a matched piece of text into a SpannableString that is bold over its whole length, using
 * the text that SpanMatch.extractText returns; equality and hashing are inherited from SpanMatch.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import com.huawei.appgallery.forum.base.style.span.BoldStyleSpan;

public class BoldSpannableText extends SpanMatch {

    public BoldSpannableText(int group, int fromIndex) {
        super(group, fromIndex);
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    @Override
    public SpannableString buildSpan(Context context, String match) {
        String content = extractText(match);
        // A null extraction yields null instead of a span, so callers must handle a missing
        // result.
        if (content != null) {
            BoldStyleSpan bss = new BoldStyleSpan();
            SpannableString boldString = new SpannableString(content);
            boldString.setSpan(bss, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return boldString;
        }
        return null;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
