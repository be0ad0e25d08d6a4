/*
 * Chained string builder that can be built only once: build returns the text and discards the
 * buffer, after which appends are ignored and both build and toString return an empty string.
 */
package com.tortetia.litegames;

public class TextBuilder {
    private StringBuilder buffer = new StringBuilder(64);

    public static TextBuilder create() {
        return new TextBuilder();
    }

    public String build() {
        if (buffer == null) {
            return "";
        }
        String text = buffer.toString();
        buffer = null;
        return text;
    }

    public TextBuilder appendNewline() {
        return append('\n');
    }

    public <T> TextBuilder append(T text) {
        if (buffer != null) {
            buffer.append(text);
        }
        return this;
    }

    @Override
    public String toString() {
        if (buffer == null) {
            return "";
        }
        return buffer.toString();
    }
}
