/*
 * Holds two strings set at construction; the class offers only getters, so callers cannot change
 * the pair.
 */
package com.tortetia.litegames;

public class StringPair2 {
    private String first;
    private String second;

    public StringPair2(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return this.second;
    }

    public String getFirst() {
        return this.first;
    }
}
