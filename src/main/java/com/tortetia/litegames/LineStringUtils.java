/*
 * Extracts text from a SpannableStringBuilder using the line breaks that a StaticLayout computed
 * for it. Line numbers start at 1 and are clamped to the layout's last line. Zero or negative
 * numbers, or an empty layout, give "".
 */
package com.tortetia.litegames;

import android.text.SpannableStringBuilder;
import android.text.StaticLayout;

import com.huawei.appgallery.forum.base.ForumLog;

/**
 * 文本行数提取
 * LineStringUtils
 *
 */
public abstract class LineStringUtils {

    /**
     * 输出指定行的文本内容
     *
     * @param line   行数
     * @param layout 文本布局
     * @param spanStr 整个文本内容
     * @return CharSequence
     */
    public static CharSequence getLineString(int line, StaticLayout layout,
                                             SpannableStringBuilder spanStr) {
        if (line <= 0) {
            return "";
        }
        int lineCount = layout.getLineCount();
        if (lineCount <= 0) {
            return "";
        }
        int lineIndex = line - 1;
        if (lineIndex >= lineCount) {
            lineIndex = lineCount - 1;
        }
        int start = 0;
        try {
            // A line starts where the previous line ends; the first line starts at 0.
            start = lineIndex - 1 >= 0 ? layout.getLineEnd(lineIndex - 1) : 0;
            int end = layout.getLineEnd(lineIndex);
            int endIndex = end - 1;
            CharSequence subStr = null;
            // Drops a trailing newline. If a line holds "ab\n", its end is 3, so "ab" is returned.
            if (endIndex >= 0 && spanStr.charAt(endIndex) == '\n') {
                subStr = spanStr.subSequence(start, endIndex);
            } else {
                subStr = spanStr.subSequence(start, end);
            }
            return subStr;
        } catch (IndexOutOfBoundsException exception) {
            ForumLog.error("LineStringUtils", "getLineString error");
            return "";

        }
    }

    /**
     * 输出指定行数总的文本内容
     *
     * @param line    行数
     * @param layout  文本布局
     * @param spanStr 整个文本内容
     * @return CharSequence
     */
    public static CharSequence getTextUpToLine(int line, StaticLayout layout,
                                               SpannableStringBuilder spanStr) {
        if (line <= 0) {
            return "";
        }
        int lineCount = layout.getLineCount();
        if (lineCount <= 0) {
            return "";
        }
        // Clamps so that asking beyond the last line returns all the laid-out text.
        if (line > lineCount) {
            line = lineCount;
        }
        int lineIndex = line - 1;
        // Unlike getLineString, this keeps any trailing newline, and an out-of-range offset is not
        // caught.
        return spanStr.subSequence(0, layout.getLineEnd(lineIndex));
    }
}
