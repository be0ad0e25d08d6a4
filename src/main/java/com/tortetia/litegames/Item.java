package com.tortetia.litegames;

/**
 * An entry of a {@link ViewHolderAdapter}, known by its index.
 */
public class Item {
    private final int index;

    public Item(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
