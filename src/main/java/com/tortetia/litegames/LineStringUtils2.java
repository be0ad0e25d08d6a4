package com.tortetia.litegames;

import android.text.TextUtils;
import android.widget.TextView;

/**
 *
 * tool for getting line string and text in lines.
 */
public abstract class LineStringUtils2 {
    /**
     * trim string, remove the last character if it is \n or \r\n.
     *
     * @param text text to be trimmed
     * @return trimmed text.
     */
    public static String trimLineEnding(String text) {
        // "\r\n" is checked before "\n" so both characters of a Windows ending go. The second
        // check runs on the result, so "a\n\r\n" becomes "a".
        if (text.endsWith("\r\n")) {
            text = text.substring(0, text.length() - 2);
        }

        if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }

        return text;
    }

    /**
     * get text of line N in given TextView.
     *
     * @param lineNum line number, starting from 1
     * @param textView the TextView to read from
     * @param trimLine not used
     * @return text of line N in given TextView.
     */
    public static String getLineString(int lineNum, TextView textView, String trimLine) {
        if (lineNum <= 0) {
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

        // Turns the 1-based lineNum into a 0-based layout line, clamping past-the-end requests to
        // the last line: lineCount 3, lineNum 5 gives 2.
        int realLine = (lineNum > lineCount) ? lineCount - 1 : lineNum - 1;
        int startOffset = 0;

        try {
            // The first line starts at offset 0. Every other line starts where the previous line
            // ends.
            if (realLine - 1 >= 0) {
                startOffset = textView.getLayout().getLineEnd(realLine - 1);
            }
            text = text.substring(startOffset,
                    textView.getLayout().getLineEnd(realLine));
        } catch (IndexOutOfBoundsException e) {
            AppCommentType.INSTANCE.e("LineStringUtils", "getLineString catch an exception:" + e.toString());
            text = "";
        }
        return text;
    }

    /**
     * get text in lines.
     *
     * @param lineNum  line counts
     * @param textView the TextView that text in line needs to be got
     * @return text in lines
     */
    public static String getTextUpToLine(int lineNum, TextView textView) {
        if (lineNum <= 0) {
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

        // Clamps to lineCount, then cuts from 0 to the end of that line: lineNum 2 returns the
        // first two lines, including their line breaks.
        int realLine = (lineNum > lineCount) ? lineCount : lineNum;
        text = text.substring(0,
                textView.getLayout().getLineEnd(realLine - 1));

        return text;
    }
}
