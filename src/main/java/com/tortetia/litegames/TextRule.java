/*
 * Pairs a text with a width and height and tests whether a line equals that text, ignoring case.
 */
package com.tortetia.litegames;

public class TextRule {

    private final String text;

    public final float height;
    public final float width;

    private static String CARRIAGE_RETURN = "\r";

    public TextRule(String text, float width, float height) {
        this.text = text;
        this.height = height;
        this.width = width;
    }

    /**
     * A trailing carriage return on the stored text is ignored: "Menu\r" matches "menu", but
     * stored "Menu" does not match a line "menu\r".
     */
    public boolean matchesLine(String line) {
        String textTemp = this.text;
        if (textTemp.equalsIgnoreCase(line)) {
            return true;
        } else if (textTemp.endsWith(CARRIAGE_RETURN) &&
                textTemp.substring(0, textTemp.length() - 1).equalsIgnoreCase(line)) {
            return true;
        }
        return false;
    }
}
