package com.tortetia.litegames;

import android.content.Context;

/**
 * A tagged range found in a text, such as "[b]text[/b]", given by its start and end offsets in
 * that text. Matches sort by start, and the shorter first at the same start.
 */
public abstract class SpanMatch implements Comparable<SpanMatch> {

    private final int start;

    private final int end;

    public SpanMatch(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * @param context context
     * @param match   the matched text, tags included
     * @return the text to show in its place; null keeps the matched text unchanged
     */
    public abstract CharSequence buildSpan(Context context, String match);

    /**
     * Strips the opening and closing tag: "[b]text[/b]" gives "text".
     *
     * @return the text between the tags; null when the match is not tagged text
     */
    public static String extractText(String match) {
        if (match == null) {
            return null;
        }
        int contentStart = match.indexOf(']') + 1;
        int contentEnd = match.lastIndexOf('[');
        if (contentStart <= 0 || contentEnd < contentStart) {
            return null;
        }
        return match.substring(contentStart, contentEnd);
    }

    @Override
    public int compareTo(SpanMatch other) {
        if (start != other.start) {
            return start < other.start ? -1 : 1;
        }
        return Integer.compare(end, other.end);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || object.getClass() != getClass()) {
            return false;
        }
        SpanMatch other = (SpanMatch) object;
        return start == other.start && end == other.end;
    }

    @Override
    public int hashCode() {
        return 31 * start + end;
    }
}
