/*
 * Mutable holder of a tab index and a name, with no name getter.
 */
package com.tortetia.litegames;

public class TabIndexInfo {
    private int index;

    private String name;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }
}
