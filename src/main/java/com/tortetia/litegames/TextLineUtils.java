package com.tortetia.litegames;

import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.secure.android.common.util.SafeString;

public abstract class TextLineUtils {
    public static String removeTrailingNewline(String str) {
        if (str.endsWith("\r\n")) {
            str = SafeString.substring(str, 0, str.length() - 2);
        }
        return str.endsWith("\n") ? SafeString.substring(str, 0, str.length() - 1) : str;
    }

    public static String getLineText(int i, TextView textView, String str) {
        if (i <= 0) {
            return "";
        }
        int lineCount = textView.getLineCount();
        if (lineCount <= 0) {
            return "";
        }
        String charSequence = textView.getText().toString();
        if (TextUtils.isEmpty(charSequence)) {
            return "";
        }
        int i2 = i - 1;
        if (i2 >= lineCount) {
            i2 = lineCount - 1;
        }
        int i3 = i2 - 1;
        try {
            return SafeString.substring(charSequence, i3 < 0 ? 0 : textView.getLayout().getLineEnd(i3), textView.getLayout().getLineEnd(i2));
        } catch (IndexOutOfBoundsException e) {
            AppLogger2.logError(str, "getLineString error: " + e.toString());
            return "";
        }
    }

    public static String getLinesText(int i, TextView textView) {
        if (i <= 0) {
            return "";
        }
        int lineCount = textView.getLineCount();
        if (lineCount <= 0) {
            return "";
        }
        String charSequence = textView.getText().toString();
        if (TextUtils.isEmpty(charSequence)) {
            return "";
        }
        if (i > lineCount) {
            i = lineCount;
        }
        return SafeString.substring(charSequence, 0, textView.getLayout().getLineEnd(i - 1));
    }
}
