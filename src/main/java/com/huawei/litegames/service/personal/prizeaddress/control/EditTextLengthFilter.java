/*
 * Limits an Android text field by a weighted length in which each character from u4e00 to u9fa5
 * counts twice. Each edit is judged by the kept dest text plus the incoming text, and is accepted
 * whole, cut to the longest prefix that fits, or rejected with an empty string.
 */
package com.huawei.litegames.service.personal.prizeaddress.control;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Custom input length
 * 
 * Chinese characters count as two characters towards the maximum length
 */
public class EditTextLengthFilter implements InputFilter
{
    private static final String REG_EX = "[\\u4e00-\\u9fa5]";

    /**
     * constructor.
     * 
     * @param maxLength int
     */
    public EditTextLengthFilter(int maxLength)
    {
        super();
        this.maxLength = maxLength;
    }

    private int maxLength;

    private int getChineseCount(String text)
    {
        int count = 0;
        Pattern p = Pattern.compile(REG_EX);
        Matcher m = p.matcher(text);

        while (m.find())
        {
            // The pattern has no groups, so groupCount is 0 and each match adds exactly one.
            for (int i = 0; i <= m.groupCount(); i++)
            {
                count = count + 1;
            }
        }
        return count;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        // Only the kept part of dest is weighed, since dstart to dend is about to be replaced.
        String destText = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
        int destLen = destText.length() + getChineseCount(destText);

        String sourceText = source.toString();
        int sourceLen = sourceText.length() + getChineseCount(sourceText);

        if (sourceLen + destLen > maxLength)
        {
            String str = "";

            if (destLen < maxLength)
            {
                // With maxLength 10, kept text weighing 5 and three such characters incoming:
                // count 1 weighs 7, count 2 weighs 9, count 3 weighs 11 and steps back to 2,
                // ending the loop.
                int count = 0;
                int subLen = 0;
                // take the longest prefix of the source that still fits
                while (subLen + destLen < maxLength)
                {
                    count++;
                    String sub = source.subSequence(0, count).toString();
                    subLen = sub.length() + getChineseCount(sub);
                    if (subLen + destLen > maxLength)
                    {
                        count--;
                    }
                }
                // A first character that already overshoots leaves count at 0, and the empty
                // result rejects the input.
                if (count != 0)
                {
                    str = source.subSequence(0, count).toString();
                }
            }

            return str;
        }
        else
        {
            return source;
        }
    }
}
