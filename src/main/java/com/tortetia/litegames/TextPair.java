/*
 * Holds two strings fixed at construction and read back through getFirst and getSecond.
 */
package com.tortetia.litegames;

import java.util.ArrayList;

public class TextPair {
    private String first = null;
    private String second = null;
    private ArrayList<PluginPackageInfo> items = null;

    public TextPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
