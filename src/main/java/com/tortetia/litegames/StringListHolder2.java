/*
 * Holder of a string list, marked as a ComponentMarker. The list is stored and returned by
 * reference, without copying.
 */
package com.tortetia.litegames;

import java.util.List;

public class StringListHolder2 implements ComponentMarker {
    private List<String> items;

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
