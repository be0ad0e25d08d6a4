/*
 * Contract for list items that report a key string and take an ItemListener.
 */
package com.tortetia.litegames;

public interface ListItem {
    String getItemKey();

    void setItemListener(ItemListener itemListener);
}
