/*
 * String helpers that trim a trailing line break or cut a TextView's text at the line ends of its
 * current Layout. Line numbers are 1-based and clamped to the lines actually laid out. The line
 * methods return an empty string for a non-positive count, no laid-out lines or empty text.
 */
package com.tortetia.litegames;

import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.secure.android.common.util.SafeString;

public abstract class TextLineUtils {
    public static String removeTrailingNewline(String text) {
        // At most one line break is removed: "a\r\n" and "a\n" become "a", but "a\n\n" becomes
        // "a\n".
        if (text.endsWith("\r\n")) {
            text = SafeString.substring(text, 0, text.length() - 2);
        }
        return text.endsWith("\n") ? SafeString.substring(text, 0, text.length() - 1) : text;
    }

    public static String getLineText(int lineNumber, TextView textView, String tag) {
        if (lineNumber <= 0) {
            return "";
        }
        int lineCount = textView.getLineCount();
        // getLineCount is 0 while the TextView has no Layout, so this check also protects the
        // getLayout() calls below.
        if (lineCount <= 0) {
            return "";
        }
        String text = textView.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        int lineIndex = lineNumber - 1;
        if (lineIndex >= lineCount) {
            lineIndex = lineCount - 1;
        }
        int prevLineIndex = lineIndex - 1;
        try {
            return SafeString.substring(text, prevLineIndex < 0 ? 0 : textView.getLayout().getLineEnd(prevLineIndex), textView.getLayout().getLineEnd(lineIndex));
        } catch (IndexOutOfBoundsException e) {
            AppLogger2.logError(tag, "getLineString error: " + e.toString());
            return "";
        }
    }

    public static String getLinesText(int maxLines, TextView textView) {
        if (maxLines <= 0) {
            return "";
        }
        int lineCount = textView.getLineCount();
        if (lineCount <= 0) {
            return "";
        }
        String text = textView.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (maxLines > lineCount) {
            maxLines = lineCount;
        }
        return SafeString.substring(text, 0, textView.getLayout().getLineEnd(maxLines - 1));
    }
}
