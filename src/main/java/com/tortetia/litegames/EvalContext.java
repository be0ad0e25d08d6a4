package com.tortetia.litegames;

/**
 * Where a token or node stands in the script text: its offset, line and column. A location of -1
 * means "not in the text" (built-in values, calls from Java). Errors print it.
 */
public final class EvalContext {
    private final int position;

    private final short line;

    private final short column;

    public EvalContext(int position, short line, short column) {
        this.position = position;
        this.line = line;
        this.column = column;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return position < 0 ? "unknown" : line + ":" + column;
    }
}
