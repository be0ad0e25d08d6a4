/*
 * Finds the first [B]...[/B] span in a string so that part can be rendered bold.
 */
package com.tortetia.litegames;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析字符串，找出需要加粗的部分
 */
public class BoldTagParser extends SpanParser {

    /**
     * 此处根据[B][/B]标签查找需要加粗的字符串
     *
     */
    @Override
    public SpanMatch parse(String oriText) {
        String target = "\\[((?i)b)\\](.*?)\\[\\/((?i)b)\\]";
        Pattern p = Pattern.compile(target);
        Matcher m = p.matcher(oriText);
        // Tags match in either case, and the lazy match stops at the first closing tag without
        // crossing a line break. For "ab[b]cd[/B]" the span runs from 2 to 11, tags included.
        if (m.find()) {
            return new BoldSpannableText(m.start(), m.end());
        }

        return null;
    }
}
