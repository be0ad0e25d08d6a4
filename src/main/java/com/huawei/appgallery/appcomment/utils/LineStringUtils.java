/*
 * Extracts text from a TextView by its visual lines. getLineString returns only the line at a
 * requested position, and getString returns all text up to and including that line. Both cap the
 * request at the view's current line count and read line boundaries from its Layout. They return
 * "" when the view has no lines or no text. formatContent trims trailing line breaks from a plain
 * string.
 */
package com.huawei.appgallery.appcomment.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.appgallery.appcomment.AppCommentLog;

/**
 * line string utils
 */
public abstract class LineStringUtils {

    public static final String LINE_SEP_1 = "\r\n";
    public static final String LINE_SEP_2 = "\n";

    public static final String ELLIPSIS = "...";

    private static final String TAG = "LineStringUtils";

    /**
     * get line string
     *
     * @param lines the lines 返回 lines 行
     * @param commentContentTV text view
     * @param originalString string
     * @return string
     */
    public static String getLineString(int lines, TextView commentContentTV, String originalString) {
        if (lines <= 0) {
            return "";
        }
        int lineCount = commentContentTV.getLineCount();
        if (lineCount <= 0) {
            return "";
        }
        String expandContent = commentContentTV.getText().toString();
        if (TextUtils.isEmpty(expandContent)) {
            return "";
        }
        int needLines;
        // Caps the request at the lines actually laid out; for example, lines = 5 on a 3-line view
        // gives needLines = 3.
        if (lines < lineCount) {
            needLines = lines;
        } else {
            needLines = lineCount;
        }
        try {
            // The start is the end offset of the previous line, so the substring is just line
            // needLines. For needLines = 3 it spans getLineEnd(1) to getLineEnd(2), and for
            // needLines = 1 it starts at 0.
            int lineStartIndex = needLines - 2 >= 0 ? commentContentTV.getLayout().getLineEnd(needLines - 2) : 0;
            int lineEndIndex = commentContentTV.getLayout().getLineEnd(needLines - 1);
            return expandContent.substring(lineStartIndex, lineEndIndex);
        } catch (IndexOutOfBoundsException e) {
            AppCommentLog.LOG.e(TAG, "getLineString catch an exception:" + e.toString());
            return "";
        }
    }

    /**
     * get string
     *
     * @param lines the lines 返回 lines 行
     * @param commentContentTV text view
     * @return string
     */
    public static String getString(int lines, TextView commentContentTV) {
        if (lines <= 0) {
            return "";
        }

        int lineCount = commentContentTV.getLineCount();
        if (lineCount <= 0) {
            return "";
        }

        String expandContent = commentContentTV.getText().toString();
        if (TextUtils.isEmpty(expandContent)) {
            return "";
        }
        int needLines;
        if (lines < lineCount) {
            needLines = lines;
        } else {
            needLines = lineCount;
        }
        // Takes everything from offset 0 through the end of line needLines, including any line
        // break the layout counts in that line.
        int end = commentContentTV.getLayout().getLineEnd(needLines - 1);
        return expandContent.substring(0, end);
    }

    /**
     * 去除换行符
     *
     * @param content 字符串
     * @return 返回字符串
     */
    public static String formatContent(String content) {
        String splitLine = content;
        // Strips at most one trailing "\r\n" and then at most one "\n", so "a\n\r\n" becomes "a"
        // while "a\n\n" becomes "a\n".
        if (splitLine.endsWith(LINE_SEP_1)) {
            splitLine = splitLine.substring(0, splitLine.length()-2);
        }
        if (splitLine.endsWith(LINE_SEP_2)) {
            splitLine = splitLine.substring(0, splitLine.length()-1);
        }
        return splitLine;
    }
}
