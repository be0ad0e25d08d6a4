/*
 * String helpers for line endings and for cutting a TextView's text at its laid-out line ends.
 * Line numbers are 1-based and clamped to the view's line count.
 */
package com.tortetia.litegames;

import android.text.TextUtils;
import android.widget.TextView;

public abstract class LineTextUtils {
    /**
     * Strips one trailing "\r\n", then one trailing "\n", so "a\r\n" becomes "a" and "a\n\n"
     * becomes "a\n". A null content throws NullPointerException.
     */
    public static String trimLineEnding(String content) {
        if (content.endsWith("\r\n")) {
            content = content.substring(0, content.length() - 2);
        }
        return content.endsWith("\n") ? content.substring(0, content.length() - 1) : content;
    }

    public static String getLineText(int lineNum, TextView textView, String tag) {
        if (lineNum <= 0) {
            return "";
        }
        int lineCount = textView.getLineCount();
        if (lineCount <= 0) {
            return "";
        }
        String string = textView.getText().toString();
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        if (lineNum >= lineCount) {
            lineNum = lineCount;
        }
        int lineIndex = lineNum - 1;
        try {
            // The line runs from the end of the previous line (or 0 for the first line) to the end
            // of this one, so its trailing newline is kept.
            return string.substring(lineIndex >= 1 ? textView.getLayout().getLineEnd(lineIndex - 1) : 0, textView.getLayout().getLineEnd(lineIndex));
        } catch (IndexOutOfBoundsException e) {
            // Bad layout offsets are logged and give an empty string.
            CommentLogger.instance.e("LineStringUtils", "getLineString catch an exception:" + e.toString());
            return "";
        }
    }

    public static String getTextUpToLine(int lineNum, TextView textView) {
        if (lineNum <= 0) {
            return "";
        }
        int lineCount = textView.getLineCount();
        if (lineCount <= 0) {
            return "";
        }
        String string = textView.getText().toString();
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        if (lineNum > lineCount) {
            lineNum = lineCount;
        }
        // Unlike getLineText, layout index errors are not caught here.
        return string.substring(0, textView.getLayout().getLineEnd(lineNum - 1));
    }
}
