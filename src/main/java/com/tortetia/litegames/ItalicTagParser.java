/*
 * Finds the first [i]...[/i] pair, with the tag letter matched case-insensitively, and returns an
 * ItalicTextFormatter spanning it, tags included, or null.
 */
package com.tortetia.litegames;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItalicTagParser extends SpanParser {
    @Override
    public SpanMatch parse(String text) {
        Pattern p = Pattern.compile("\\[((?i)i)\\](.*?)\\[\\/((?i)i)\\]");
        Matcher m = p.matcher(text);
        if (m.find()) {
            return new ItalicTextFormatter(m.start(), m.end());
        }
        return null;
    }
}
