/*
 * Holds the state of one picker column: its items, the selected index and value, a previous index
 * kept equal to the selected one, the column's position, and a skip-event flag. MultiPickerDialog
 * reads these fields to build a column and writes the user's picks back into them. While the flag
 * is true, the dialog ignores the next change callback for that column.
 */
package com.huawei.fastapp.api.component.picker.multicolumn;

import java.util.ArrayList;
import java.util.List;

/**
 * data of one column
 */
public class ColumnData {

    private List<String> items;

    private String selectedValue;

    private int selectedIndex;

    private int previousIndex;

    private int columnIndex;

    private boolean skipEvent = true;

    /**
     * The source must have a non-null item list, because addAll rejects null. The copy gets its
     * own list, so adding or removing items on one object does not affect the other.
     */
    public ColumnData(ColumnData data) {
        items = new ArrayList<String>();
        items.addAll(data.getItems());
        previousIndex = data.getPreviousIndex();
        selectedIndex = data.getSelectedIndex();
        selectedValue = data.getSelectedValue();
        columnIndex = data.getColumnIndex();
        // The flag is reset to true whatever the source held, so the copy starts by ignoring its
        // next change callback.
        skipEvent = true;
    }

    public ColumnData() {
    }

    /**
     * Returns "" when there are no items or i is at or past the end. For example, with two items
     * getItem(2) returns "".
     */
    public String getItem(int i) {
        if (items != null && i < items.size()) {
            return items.get(i);
        } else {
            return "";
        }
    }

    public List<String> getItems() {
        return items;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public int getPreviousIndex() {
        return previousIndex;
    }

    public boolean getSkipEvent() {
        return skipEvent;
    }

    public void setColumnIndex(int index) {
        this.columnIndex = index;
    }

    public void setItems(List<String> items1) {
        items = items1;
    }

    /**
     * Clamps to the list: with 3 items, setSelectedIndex(5) stores 2 and setSelectedIndex(-1)
     * stores 0. With a null list, a non-negative index leaves the selection unchanged. With an
     * empty list, setSelectedIndex(0) stores -1 (size 0 minus 1). In every case previousIndex ends
     * equal to the stored index.
     */
    public void setSelectedIndex(int index) {
        if (index < 0) {
            selectedIndex = 0;
        } else if (items != null) {
            if (index < items.size()) {
                selectedIndex = index;
            } else {
                selectedIndex = items.size() - 1;
            }
        }
        previousIndex = selectedIndex;
    }

    public void setSelectedValue(String value) {
        selectedValue = value;
    }

    public void setSkipEvent(boolean skip) {
        skipEvent = skip;
    }
}
