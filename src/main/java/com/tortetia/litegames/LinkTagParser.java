/*
 * Finds the first tag of the form [link=X_N]text[/link] in content, matching the tag names
 * case-insensitively. It returns the tag's position together with the two parts of its value.
 */
package com.tortetia.litegames;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义urlTag
 */
public class LinkTagParser extends SpanParser {
    /**
     * 解析 content 中的第一个 link 标签
     *
     * @param content 待解析文本
     * @return 解析出的标签，未匹配时为 null
     */
    @Override
    public SpanMatch parse(String content) {
        Pattern p = Pattern.compile("\\["
                + "((?i)link)=([0-9a-zA-Z]{1}_\\d+)\\]"+"(.*?)"+"\\[\\/((?i)link)\\]");
        Matcher m = p.matcher(content);
        if (m.find()) {
            //m.start()/m.end() 为标签在content中的起止位置
            LinkElement element = new LinkElement(m.start(), m.end());

            // Group 2 is one letter or digit, an underscore and digits, so the split always gives
            // two parts. For [LINK=a_12]Hi[/link], url is a and the web-content value is 12.
            String[] value = m.group(2).split("_");
            String url = value[0];
            String isWebContent = value[1];

            element.setUrl(url);
            element.setWebContent(isWebContent);
            return element;
        }
        return null;
    }
}
