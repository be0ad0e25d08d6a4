/*
 * Reads text back from a TextView's layout: everything up to a given line, or just the text of one
 * line, plus trimming of a trailing line break. Both getters clamp the requested count to the
 * lines actually laid out. They return an empty string for nonpositive counts or empty text.
 */
package com.huawei.appgallery.share.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.appgallery.share.ShareLog;
import com.huawei.secure.android.common.util.SafeString;

public abstract class LineStringUtils {
    public static final String ELLIPSIS = "...";
    public static final String LINE_SEP_1 = "\r\n";
    public static final String LINE_SEP_2 = "\n";

    public static String getString(int maxLine, TextView textView) {
        int lineCount;
        // getLineCount is zero while the TextView has no layout, so this check also keeps
        // getLayout below from returning null.
        if (maxLine <= 0 || (lineCount = textView.getLineCount()) <= 0) {
            return "";
        }
        String allText = textView.getText().toString();
        if (TextUtils.isEmpty(allText)) {
            return "";
        }
        // Example: maxLine 5 on a three-line view becomes 3, returning text through the end of
        // line index 2.
        if (maxLine > lineCount) {
            maxLine = lineCount;
        }
        return allText.substring(0, textView.getLayout().getLineEnd(maxLine - 1));
    }

    public static String getLineString(int maxLine, TextView textView, String tag) {
        int actualMax;
        if (maxLine <= 0) {
            return "";
        }
        int lineCount = textView.getLineCount();
        if (lineCount <= 0) {
            return "";
        }
        String allText = textView.getText().toString();
        if (TextUtils.isEmpty(allText)) {
            return "";
        }
        // Example: maxLine 3 with 5 laid-out lines takes getLineEnd(1) to getLineEnd(2), the third
        // line; with actualMax 1 the start is 0.
        if (maxLine > lineCount) {
            actualMax = lineCount;
        } else {
            actualMax = maxLine;
        }
        // Text of the last shown line: from the end of the previous line (or 0) to the end of this one
        try {
            return allText.substring((actualMax + -1) - 1 >= 0 ? textView.getLayout().getLineEnd((actualMax + -1) - 1) : 0, textView.getLayout().getLineEnd(actualMax + -1));
        } catch (IndexOutOfBoundsException e) {
            ShareLog.LOG.e(tag, "getLineString error", e);
            return "";
        }
    }

    public static String formatContent(String content) {
        // Drops one CRLF, then one LF, so abc\r\n becomes abc and a\n\r\n becomes a; content must
        // not be null.
        if (content.endsWith("\r\n")) {
            content = SafeString.substring(content, 0, content.length() - 2);
        }
        if (content.endsWith("\n")) {
            return SafeString.substring(content, 0, content.length() - 1);
        }
        return content;
    }
}
