package com.tortetia.litegames;

/**
 * A name found in a ResourceTable: how many parent tables up it was found (0 for the table
 * asked), its index there and its typed item. The depth and index address its value in the
 * matching ObjectGrid.
 */
public final class ResourceEntry {
    private final int depth;

    private final int index;

    private final TypedItem item;

    public ResourceEntry(int depth, int index, TypedItem item) {
        this.depth = depth;
        this.index = index;
        this.item = item;
    }

    public int depth() {
        return depth;
    }

    public int index() {
        return index;
    }

    public TypedItem getItem() {
        return item;
    }

    @Override
    public String toString() {
        return item.getName() + "@" + depth + ":" + index;
    }
}
