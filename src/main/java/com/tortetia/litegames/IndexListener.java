/*
 * Callbacks fired when an item is added or removed, carrying the layout id.
 */
package com.tortetia.litegames;

public interface IndexListener {
    void onItemAdded(int layoutId);
    void onItemRemoved(int layoutId);
}
