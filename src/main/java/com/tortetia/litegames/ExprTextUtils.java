package com.tortetia.litegames;

import com.huawei.flexiblelayout.parser.expr.parser.StatementParser;

/**
 * Checks on the text of layout expressions.
 */
public final class ExprTextUtils {
    private ExprTextUtils() {
    }

    /**
     * @param text expression text without the "{{...}}" wrapping
     * @return whether the text is a non-blank expression that parses
     */
    public static boolean isValid(String text) {
        return text != null && !text.trim().isEmpty() && StatementParser.parse("var", text) != null;
    }
}
