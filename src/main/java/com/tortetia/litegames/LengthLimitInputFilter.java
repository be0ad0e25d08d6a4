/*
 * Input filter that caps text at maxLength, counting each character in the matched Chinese range
 * twice; filter measures the text left after the edit plus the incoming text and, if too long,
 * returns the longest prefix of the input that fits.
 */
package com.tortetia.litegames;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LengthLimitInputFilter implements InputFilter {
    private int maxLength;

    public LengthLimitInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    // Counts the Chinese characters; added to the plain length they make each of them count twice.
    private int countWeightedLength(String text) {
        Matcher matcher = Pattern.compile("[一-龥]").matcher(text);
        int count = 0;
        while (matcher.find()) {
            // groupCount is zero for this pattern, so the inner loop adds exactly one per match.
            for (int i = 0; i <= matcher.groupCount(); i++) {
                count++;
            }
        }
        return count;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
        int destLength = countWeightedLength(kept) + kept.length();
        if ((destLength + (countWeightedLength(source.toString()) + source.toString().length())) > this.maxLength) {
            String result = "";
            // When the kept text already fills the limit, the empty result rejects the input.
            if (destLength < this.maxLength) {
                int length = 0;
                int count = 0;
                // take the longest prefix of the input that still fits
                while (length + destLength < this.maxLength) {
                    count++;
                    String prefix = source.subSequence(0, count).toString();
                    length = prefix.length() + countWeightedLength(prefix);
                    // A double-weight character can overshoot by one; dropping it ends the loop
                    // because length stays past the limit, e.g. one slot left and input starting
                    // with a Chinese character gives an empty result.
                    if (length + destLength > this.maxLength) {
                        count--;
                    }
                }
                if (count != 0) {
                    result = source.subSequence(0, count).toString();
                }
            }
            return result;
        }
        return source;
    }
}
