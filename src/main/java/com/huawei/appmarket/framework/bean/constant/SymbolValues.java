/*
 * String and char constants for separators used when building or splitting text, including a
 * regex-escaped pipe and full-width or spaced punctuation.
 */
package com.huawei.appmarket.framework.bean.constant;

/**
 * 符号常量类
 */
public class SymbolValues {
    public final static String AND_SYMBOL = "&";

    public final static char CHAR_AND_SYMBOL = '&';

    public final static String PERTICAL_LINE = "|";

    /**
     * String.split takes a regex, and a bare "|" means alternation there, so it would split
     * between every character; the escaped form splits on a literal pipe.
     */
    public final static String PERTICAL_LINE_SPLIT = "\\|";

    public final static String DEVIDER_SYMBOL = ";";

    public static final String CAMMA_SYMBOL = ",";

    public static final String MIDDLE_LINE_SYMBOL = "-";

    public static final String UNDERLINE_SYMBOL = "_";

    public static final String DOT_SYMBOL = ".";

    /**
     * Full-width enumeration comma, not the ASCII comma in CAMMA_SYMBOL.
     */
    public static final String SLIGNT_PAUSE_SYMBOL = "、";

    /**
     * Middle dot with a space on each side, so it can join two strings without extra padding.
     */
    public static final String DOT_MEDIUM_SYMBOL = " · ";

    public static final String EQUAL_SYMBOL = "=";

    public static final String COLON_SYMBOL = ":";

    public static final String QUESTION_EN_SYMBOL = "?";

    public static final String URL_FENGE_SYMBOL = "/";

    public static final String PERCENT_SYMBOL = "%";
    
    public static final String DOUBLE_UNDERLINE_SYMBOL = "__";
}
