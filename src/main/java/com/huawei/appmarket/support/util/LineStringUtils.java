/*
 * Extracts text from a TextView's laid-out lines. getString returns everything up to the end of a
 * given line count, getLineString returns only the last of those lines, and formatContent trims a
 * trailing line break. The TextView methods read its Layout, so they need a view that has already
 * been laid out.
 */
package com.huawei.appmarket.support.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.secure.android.common.util.SafeString;

public abstract class LineStringUtils {

    public static final String ELLIPSIS = "...";
    public static final String LINE_SEP_1 = "\r\n";
    public static final String LINE_SEP_2 = "\n";

    public static String getString(int maxlines, TextView view) {
        if (maxlines <= 0) {
            return "";
        }
        int limit = view.getLineCount();
        if (limit <= 0) {
            return "";
        }
        String text = view.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Caps the count at the real number of lines; with maxlines 2 and 5 laid-out lines, the
        // text runs to getLineEnd(1), the end of the second line.
        if (maxlines <= limit) {
            limit = maxlines;
        }
        return SafeString.substring(text, 0, view.getLayout().getLineEnd(limit - 1));
    }

    public static String getLineString(int maxLines, TextView view, String tag) {
        if (maxLines <= 0) {
            return "";
        }
        int limit = view.getLineCount();
        if (limit <= 0) {
            return "";
        }
        String text = view.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (maxLines <= limit) {
            limit = maxLines;
        }
        try {
            // The start is the end of the line before the last wanted one, so maxLines 3 gives the
            // third line, from getLineEnd(1) to getLineEnd(2); with maxLines 1 the start is 0.
            int start = (limit - 2) >= 0 ? view.getLayout().getLineEnd(limit - 2) : 0;
            return SafeString.substring(text, start, view.getLayout().getLineEnd(limit - 1));
        } catch (IndexOutOfBoundsException e) {
            HiAppLog.e(tag, "getLineString error: " + e.toString());
            return "";
        }
    }

    public static String formatContent(String strContent) {
        // The \r\n check runs first, so "a\r\n" loses both characters. Then one more \n is
        // removed, so "a\n\r\n" becomes "a" but "a\n\n" only becomes "a\n". strContent must not be
        // null.
        if (strContent.endsWith(LINE_SEP_1)) {
            strContent = SafeString.substring(strContent, 0, strContent.length() - 2);
        }
        if (strContent.endsWith(LINE_SEP_2)) {
            strContent = SafeString.substring(strContent, 0, strContent.length() - 1);
        }

        return strContent;
    }
}
