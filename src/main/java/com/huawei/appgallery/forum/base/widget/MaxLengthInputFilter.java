/*
 * Caps the length of editable text. For each edit it works out how many characters the destination
 * can still take, then passes the edit through unchanged, shortens it, or drops it. It calls the
 * listener whenever the cap cuts the input.
 */
package com.huawei.appgallery.forum.base.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 这是一个最大长度输入过滤器
 */
public class MaxLengthInputFilter implements InputFilter {
    /**
     * 最大长度
     */
    private final int maxLength;

    private MaxLengthListener listener;

    public MaxLengthInputFilter(int maxLength, MaxLengthListener listener) {
        this.maxLength = maxLength;
        this.listener = listener;
    }

    private void notifyLimitReached() {
        if (listener != null) {
            listener.onLimitReached();
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        // 计算剩余长度
        int dlen = dest.length() - (dend - dstart);
        // The space left is maxLength minus the text that survives the replaced range
        // dstart..dend; e.g. max 10, destination length 8, replacing 2 characters gives dlen 6 and
        // keep 4.
        int keep = maxLength - dlen;
        if (keep <= 0) {
            notifyLimitReached();
            return "";
        } else if (keep >= end - start) {
            return null;
        } else {
            int newEnd = keep + start;
            char charAtEnd = source.charAt(newEnd - 1);
            // If the cut would end on a high surrogate, step back one so a surrogate pair is not
            // split; if that leaves nothing, return empty without notifying.
            if (Character.isHighSurrogate(charAtEnd)) {
                if (--newEnd == start) {
                    return "";
                }
            }
            notifyLimitReached();
            return source.subSequence(start, newEnd);
        }
    }
}
