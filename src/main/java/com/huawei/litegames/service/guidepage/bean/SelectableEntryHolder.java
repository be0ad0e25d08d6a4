/*
 * Wraps a SelectableEntry together with its list position and a selection flag of its own. The
 * name is copied once in the constructor. The selected flag starts from the constructor argument
 * and changes only through setSelected; it never reads item.isSelected().
 */
package com.huawei.litegames.service.guidepage.bean;

public class SelectableEntryHolder {
    SelectableEntry item;
    int index;
    String name;
    boolean selected;

    public SelectableEntryHolder(SelectableEntry item, boolean isSelected, int position) {
        this.item = item;
        // Throws a NullPointerException if item is null, and a later change to the item's name
        // does not show up here.
        this.name = item.getName();
        this.selected = isSelected;
        this.index = position;
    }

    public SelectableEntry getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
