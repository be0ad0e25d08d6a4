/*
 * Pulls the text of laid-out lines out of a StaticLayout by slicing the SpannableStringBuilder at
 * the layout's line end offsets, so the layout must have been built from that same text.
 */
package com.huawei.appgallery.forum.base.util;

import android.text.SpannableStringBuilder;
import android.text.StaticLayout;

import com.huawei.appgallery.forum.base.Logger;

public abstract class LineStringUtils {

    private static final String TAG = "LineStringUtils";

    private static final char BR = '\n';

    public static final String ELLIPSIS = "...";

    /**
     * Returns the text of line number lines only, counted from 1 and clamped to the last line,
     * with a trailing newline dropped. Example: three lines ending at offsets 5, 10 and 14 with
     * lines = 2 give start 5 and end 10, so characters 5 to 9 are returned, or 5 to 8 if character
     * 9 is a newline. Offsets past the text are caught and give "".
     */
    public static CharSequence getLineString(int lines, StaticLayout layout,
                                             SpannableStringBuilder spannableStringBuilder) {
        if (lines <= 0) {
            return "";
        }
        int totalLines = layout.getLineCount();
        if (totalLines <= 0) {
            return "";
        }
        int index = lines - 1;
        if (index >= totalLines) {
            index = totalLines - 1;
        }
        int start = 0;
        try {
            if (index - 1 >= 0) {
                start = layout.getLineEnd(index - 1);
            }
            int end = layout.getLineEnd(index);
            if (end - 1 >= 0 && spannableStringBuilder.charAt(end - 1) == BR) {
                return spannableStringBuilder.subSequence(start, end - 1);
            } else {
                return spannableStringBuilder.subSequence(start, end);
            }
        } catch (IndexOutOfBoundsException ioobe) {
            Logger.w(TAG, "getLineString error");
            return "";
        }
    }

    /**
     * Returns all text from the start through the end of line lines, clamped to the line count and
     * keeping any newline. Zero or negative lines, or an empty layout, gives "".
     */
    public static CharSequence getString(int lines, StaticLayout layout,
                                         SpannableStringBuilder spannableStringBuilder) {
        if (lines <= 0) {
            return "";
        }
        int totalLines = layout.getLineCount();
        if (totalLines <= 0) {
            return "";
        }
        if (lines > totalLines) {
            lines = totalLines;
        }
        int lineEnd = layout.getLineEnd(lines - 1);
        return spannableStringBuilder.subSequence(0, lineEnd);
    }
}
