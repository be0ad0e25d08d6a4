package com.tortetia.litegames;

/**
 * Holds the item type that ContentInfo lists.
 */
public final class ItemHolder {
    private ItemHolder() {
    }

    /**
     * One item of a ContentInfo; ContentInfo only stores the list.
     */
    public static class Item {
    }
}
