/*
 * Holds the state of one picker column: its item list, its place in the column order, the chosen
 * index and value, and a one-shot flag that MultiPickerDialog reads to ignore a selection
 * callback. setSelectedIndex clamps the index to the list and copies it into the default index.
 */
package com.huawei.fastapp.webapp.component.picker.multicolumn;

import java.util.ArrayList;
import java.util.List;

/**
 * ColumnData
 */
public class ColumnData {

    private int columnSeq;// 列顺序

    private List<String> data;

    private int defaultSelectedIndex;

    private int selectedIndex;

    private String selectedValue;

    private boolean selfCallback = true;

    private int getDefaultSelectedIndex() {
        return defaultSelectedIndex;
    }

    public ColumnData() {
    }

    /**
     * Copies the items into a new list, so later changes to this column's list leave the source's
     * list untouched; the flag is set back to true rather than copied.
     */
    public ColumnData(ColumnData data) {
        this.data = new ArrayList<>();
        this.data.addAll(data.getData());
        this.defaultSelectedIndex = data.getDefaultSelectedIndex();
        this.selectedIndex = data.getSelectedIndex();
        this.selectedValue = data.getSelectedValue();
        this.columnSeq = data.getColumnSeq();
        this.selfCallback = true;
    }

    public int getColumnSeq() {
        return columnSeq;
    }

    public List<String> getData() {
        return data;
    }

    /**
     * Returns an empty string when there is no list or the index is past its end, e.g. index 5 on
     * a three-item list.
     */
    public String getItem(int index) {
        if ((data != null) && (index < data.size())) {
            return data.get(index);
        }
        return "";
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    String getSelectedValue() {
        return selectedValue;
    }

    boolean isSelfCallback() {
        return selfCallback;
    }

    public void setColumnSeq(int columnSeq) {
        this.columnSeq = columnSeq;
    }

    public void setData(List<String> intentData) {
        data = intentData;
    }

    /**
     * Negative input becomes 0 and input past the end becomes the last index, so 7 on a five-item
     * list gives 4; with no list, a non-negative value leaves the index as it was.
     */
    public void setSelectedIndex(int intentSelectedIndex) {
        if (intentSelectedIndex < 0) {
            selectedIndex = 0;
        } else if (data != null) {
            int dataSize = data.size();
            if (intentSelectedIndex < dataSize) {
                selectedIndex = intentSelectedIndex;
            } else {
                selectedIndex = dataSize - 1;
            }
        }
        defaultSelectedIndex = selectedIndex;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public void setSelfCallback(boolean selfCallback) {
        this.selfCallback = selfCallback;
    }
}
