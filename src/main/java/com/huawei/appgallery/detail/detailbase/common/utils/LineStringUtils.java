/*
 * Text helpers for TextView content: formatContent trims trailing line breaks, while getLineString
 * and getString use the view's Layout line ends to cut out one rendered line or all text up to a
 * line. Both line methods take a 1-based line number. They return "" for a non-positive line, a
 * view with no lines or empty text, and they clamp a line past the end to the last line.
 */
package com.huawei.appgallery.detail.detailbase.common.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.appgallery.detail.detailbase.DetailBaseLog;
import com.huawei.secure.android.common.util.SafeString;

public abstract class LineStringUtils {
    public static final String ELLIPSIS = "...";
    /**
     * 换行
     */
    public static final String LINE_SEP_1 = "\r\n";
    public static final String LINE_SEP_2 = "\n";

    public static String formatContent(String content) {
        String result = content;
        // Removes at most one "\r\n" and then at most one "\n", so "a\n\r\n" becomes "a" but
        // "a\n\n\n" becomes "a\n\n"; content must not be null.
        if (content.endsWith("\r\n")) {
            result = SafeString.substring(content, 0, content.length() - 2);
        }
        if (result.endsWith("\n")) {
            result = SafeString.substring(result, 0, result.length() - 1);
        }
        return result;
    }

    /**
     * Returns the text of the given 1-based line, clamped to the last line of the view.
     */
    public static String getLineString(int line, TextView textView, String tag) {
        if (line <= 0) {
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
        int lineIndex = line - 1;
        if (lineIndex >= lineCount) {
            lineIndex = lineCount - 1;
        }
        try {
            int previousLine = lineIndex - 1;
            int start;
            if (previousLine >= 0) {
                start = textView.getLayout().getLineEnd(previousLine);
            } else {
                start = 0;
            }
            return SafeString.substring(text, start, textView.getLayout().getLineEnd(lineIndex));
        } catch (IndexOutOfBoundsException e) {
            DetailBaseLog.LOG.e(tag, "getLineString error", e);
            return "";
        }
    }

    public static String getString(int line, TextView textView) {
        if (line <= 0) {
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
        if (line > lineCount) {
            line = lineCount;
        }
        return SafeString.substring(text, 0, textView.getLayout().getLineEnd(line - 1));
    }
}
