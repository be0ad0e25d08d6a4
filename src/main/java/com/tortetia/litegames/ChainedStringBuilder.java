/*
 * Wraps a StringBuilder so appends can be chained and the text taken once through buildAndReset,
 * after which the builder is spent.
 */
package com.tortetia.litegames;

public class ChainedStringBuilder {
    private StringBuilder buffer;

    public ChainedStringBuilder() {
        this.buffer = new StringBuilder(64);
    }

    public static ChainedStringBuilder newInstance() {
        return new ChainedStringBuilder();
    }

    public <T> ChainedStringBuilder append(T data) {
        // After buildAndReset the buffer is null, so appends are ignored but still return this for
        // chaining.
        if (this.buffer != null) {
            this.buffer.append(data);
        }
        return this;
    }

    public ChainedStringBuilder appendNewline() {
        return append('\n');
    }

    public String buildAndReset() {
        if (this.buffer == null) {
            return "";
        }
        String buildData = this.buffer.toString();
        // Once the buffer is dropped, later toString and buildAndReset calls return "".
        this.buffer = null;
        return buildData;
    }

    @Override
    public String toString() {
        if (this.buffer == null) {
            return "";
        }
        return this.buffer.toString();
    }
}
